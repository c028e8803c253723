/*
 * Holds one compile-time flag, which the compiler inlines into each class that reads it.
 */
package com.eldedor.business.page.helper;

public class Const {

    /**
     * 是否开启JS调用原生,false关闭
     */
    public final static boolean TEST_JS_BRIDGE = true;
}
