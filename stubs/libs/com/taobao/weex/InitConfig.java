/* Stand-in for Weex's setup options (see WXSDKEngine.initialize): the adapters the app hands the SDK. */
package com.taobao.weex;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;

public class InitConfig {
    private final IWXHttpAdapter mHttpAdapter;
    private final IWXImgLoaderAdapter mImgAdapter;
    private final IWebSocketAdapterFactory mWebSocketAdapterFactory;
    private final IWXJSExceptionAdapter mJSExceptionAdapter;

    private InitConfig(Builder builder) {
        mHttpAdapter = builder.mHttpAdapter;
        mImgAdapter = builder.mImgAdapter;
        mWebSocketAdapterFactory = builder.mWebSocketAdapterFactory;
        mJSExceptionAdapter = builder.mJSExceptionAdapter;
    }

    /**
     * This is the only getter here, and it is package-private; Weex's InitConfig has public
     * getters for each adapter it holds, including the image, WebSocket and script-error ones kept
     * above.
     */
    IWXHttpAdapter getHttpAdapter() {
        return mHttpAdapter;
    }

    public static class Builder {
        private IWXHttpAdapter mHttpAdapter;
        private IWXImgLoaderAdapter mImgAdapter;
        private IWebSocketAdapterFactory mWebSocketAdapterFactory;
        private IWXJSExceptionAdapter mJSExceptionAdapter;

        public Builder setHttpAdapter(IWXHttpAdapter httpAdapter) {
            mHttpAdapter = httpAdapter;
            return this;
        }

        public Builder setImgAdapter(IWXImgLoaderAdapter imgAdapter) {
            mImgAdapter = imgAdapter;
            return this;
        }

        public Builder setWebSocketAdapterFactory(IWebSocketAdapterFactory webSocketAdapterFactory) {
            mWebSocketAdapterFactory = webSocketAdapterFactory;
            return this;
        }

        public Builder setJSExceptionAdapter(IWXJSExceptionAdapter jsExceptionAdapter) {
            mJSExceptionAdapter = jsExceptionAdapter;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}
