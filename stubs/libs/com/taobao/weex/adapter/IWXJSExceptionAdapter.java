/* Stand-in for Weex's script-error adapter (see WXSDKEngine); with no JavaScript run, nothing reports to it. */
package com.taobao.weex.adapter;

import com.taobao.weex.common.WXJSExceptionInfo;

public interface IWXJSExceptionAdapter {
    void onJSException(WXJSExceptionInfo exception);
}
