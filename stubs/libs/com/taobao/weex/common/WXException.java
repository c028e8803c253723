/* Stand-in for Weex's checked exception (see WXSDKEngine.registerModule). */
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
