/*
 * Throws a caller-supplied exception when a given object reference is null.
 */
package com.eldedor.business.weex;

public class AssertUtil {
    public static <T extends Exception> void throwIfNull(final Object object, final T exception) throws T {
        if (object == null) {
            throw exception;
        }
    }
}
