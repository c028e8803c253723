/*
 * connect stores the Weex listener and opens an OkHttp web socket, adding the subprotocol header
 * when one is given. The OkHttp callbacks pass open, text messages, close and failure on to that
 * listener. send, close and destroy act on the socket from the last connect. destroy closes the
 * socket with code 1001 and drops both socket and listener, so any later callbacks reach no one.
 */
package com.eldedor.business.weex.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.weex.appfram.websocket.IWebSocketAdapter;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Weex websocket module over OkHttp's WebSocket.
 */
public class DefaultWebSocketAdapter implements IWebSocketAdapter {
    /**
     * 1001 is the WebSocket close code for an endpoint going away, used here when the page is
     * destroyed.
     */
    private static final int CLOSE_GOING_AWAY = 1001;

    private WebSocket mWebSocket;
    private EventListener mEventListener;

    @Override
    public void connect(String url, @Nullable String protocol, EventListener listener) {
        mEventListener = listener;
        Request.Builder builder = new Request.Builder().url(url);
        if (!TextUtils.isEmpty(protocol)) {
            builder.addHeader(HEADER_SEC_WEBSOCKET_PROTOCOL, protocol);
        }
        mWebSocket = new OkHttpClient().newWebSocket(builder.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                if (mEventListener != null) {
                    mEventListener.onOpen();
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                if (mEventListener != null) {
                    mEventListener.onMessage(text);
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                if (mEventListener != null) {
                    // OkHttp calls onClosed only after both sides have finished the close, so
                    // wasClean is passed as true.
                    mEventListener.onClose(code, reason, true);
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
                if (mEventListener != null) {
                    // A failure is reported only by the throwable's message, which may be null.
                    mEventListener.onError(t.getMessage());
                }
            }
        });
    }

    @Override
    public void send(String data) {
        // OkHttp's send returns false when the socket is closing or closed, or when its outgoing
        // queue is full, so those cases and a missing socket all report the same error.
        if (mWebSocket == null || !mWebSocket.send(data)) {
            reportError("WebSocket is not ready");
        }
    }

    @Override
    public void close(int code, String reason) {
        if (mWebSocket != null) {
            mWebSocket.close(code, reason);
        }
    }

    @Override
    public void destroy() {
        if (mWebSocket != null) {
            mWebSocket.close(CLOSE_GOING_AWAY, "Page destroyed");
            mWebSocket = null;
        }
        mEventListener = null;
    }

    private void reportError(String message) {
        if (mEventListener != null) {
            mEventListener.onError(message);
        }
    }
}
