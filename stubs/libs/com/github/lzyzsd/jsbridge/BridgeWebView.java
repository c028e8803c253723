/*
 * Stand-in for JsBridge (com.github.lzyzsd.jsbridge), which no registry serves: a WebView whose pages call Java
 * handlers by name. Each loaded page gets window.WebViewJavascriptBridge (callHandler(name, data, callback); init and
 * registerHandler accept and ignore, as the app sends nothing to the page) and a WebViewJavascriptBridgeReady event.
 * callHandler reaches postMessage below through a JavascriptInterface object that has only that one method; the
 * registered handler runs on the main thread and its CallBackFunction answers the page's callback with a string
 * (through javascript: URLs, which every API level runs).
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String INTERFACE_NAME = "AndroidJsBridge";
    private static final String BRIDGE_JS = "(function() {"
            + "if (window.WebViewJavascriptBridge) { return; }"
            + "var callbacks = {}, nextId = 1;"
            + "window.WebViewJavascriptBridge = {"
            + " init: function() {},"
            + " registerHandler: function() {},"
            + " callHandler: function(name, data, callback) {"
            + "  var id = '';"
            + "  if (typeof callback === 'function') { id = 'cb_' + (nextId++); callbacks[id] = callback; }"
            + "  var text = (data === undefined || data === null) ? null : (typeof data === 'string' ? data : JSON.stringify(data));"
            + "  window." + INTERFACE_NAME + ".postMessage(name, text, id);"
            + " },"
            + " _handleResponse: function(id, data) { var callback = callbacks[id]; delete callbacks[id]; if (callback) { callback(data); } }"
            + "};"
            + "var event = document.createEvent('Events');"
            + "event.initEvent('WebViewJavascriptBridgeReady');"
            + "event.bridge = window.WebViewJavascriptBridge;"
            + "document.dispatchEvent(event);"
            + "})();";

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void postMessage(String handlerName, String data, String callbackId) {
                BridgeWebView.this.postMessage(handlerName, data, callbackId);
            }
        }, INTERFACE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        mHandlers.put(handlerName, handler);
    }

    void injectBridge() {
        loadUrl("javascript:" + BRIDGE_JS);
    }

    /**
     * A call from the page: handlerName's handler gets data, and its answer goes to the page callback callbackId (an
     * empty id: the page wants no answer). Runs the handler on the main thread; a name with no handler is dropped.
     */
    public void postMessage(final String handlerName, final String data, final String callbackId) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                BridgeHandler handler = mHandlers.get(handlerName);
                if (handler == null) {
                    return;
                }
                handler.handler(data, new CallBackFunction() {
                    @Override
                    public void onCallBack(String responseData) {
                        answer(callbackId, responseData);
                    }
                });
            }
        });
    }

    private void answer(final String callbackId, final String responseData) {
        if (callbackId == null || callbackId.isEmpty()) {
            return;
        }
        Runnable answer = new Runnable() {
            @Override
            public void run() {
                // a javascript: URL is percent-decoded before it runs
                loadUrl("javascript:WebViewJavascriptBridge._handleResponse(" + JSONObject.quote(callbackId) + ", "
                        + JSONObject.quote(responseData).replace("%", "%25") + ");");
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            answer.run();
        } else {
            mMainHandler.post(answer);
        }
    }
}
