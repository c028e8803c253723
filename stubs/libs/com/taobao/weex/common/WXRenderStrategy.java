/* Stand-in for Weex's render strategy (see WXSDKInstance.renderByUrl); the stand-in renders no script either way. */
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC
}
