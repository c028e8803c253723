/* Stand-in for Weex's script-error report (see IWXJSExceptionAdapter): the error text. */
package com.taobao.weex.common;

public class WXJSExceptionInfo {
    private final String mException;

    public WXJSExceptionInfo(String exception) {
        mException = exception;
    }

    @Override
    public String toString() {
        return "WXJSExceptionInfo{exception='" + mException + "'}";
    }
}
