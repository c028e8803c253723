/*
 * Implements the Weex websocket adapter factory; each createWebSocketAdapter call returns a new
 * DefaultWebSocketAdapter, so no adapter is shared.
 */
package com.eldedor.business.weex.adapter;

import com.taobao.weex.appfram.websocket.IWebSocketAdapter;
import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;

public class DefaultWebSocketAdapterFactory implements IWebSocketAdapterFactory {
    @Override
    public IWebSocketAdapter createWebSocketAdapter() {
        return new DefaultWebSocketAdapter();
    }
}
