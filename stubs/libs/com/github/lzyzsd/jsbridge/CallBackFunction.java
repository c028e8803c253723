/* Stand-in for JsBridge's answer (see BridgeWebView): hands the page's callback its response. */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
