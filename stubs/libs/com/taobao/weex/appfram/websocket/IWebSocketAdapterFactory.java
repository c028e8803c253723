/* Stand-in for Weex's WebSocket adapter factory (see WXSDKEngine). */
package com.taobao.weex.appfram.websocket;

public interface IWebSocketAdapterFactory {
    IWebSocketAdapter createWebSocketAdapter();
}
