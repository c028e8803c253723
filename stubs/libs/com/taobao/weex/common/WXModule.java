/* Stand-in for Weex's module base (see WXSDKEngine.registerModule): a module works for the page instance it is given. */
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
