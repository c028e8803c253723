/* Stand-in for Weex's script callback (see WXModule): answers the page's call. */
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
}
