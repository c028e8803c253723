/* Stand-in for Weex's SDK manager (see WXSDKEngine): keeps the adapters the app hands the SDK. */
package com.taobao.weex;

import com.taobao.weex.adapter.IWXAccessibilityRoleAdapter;
import com.taobao.weex.adapter.IWXHttpAdapter;

public class WXSDKManager {
    private static final WXSDKManager sInstance = new WXSDKManager();

    private InitConfig mInitConfig;
    private IWXAccessibilityRoleAdapter mAccessibilityRoleAdapter;

    public static WXSDKManager getInstance() {
        return sInstance;
    }

    void setInitConfig(InitConfig initConfig) {
        mInitConfig = initConfig;
    }

    /** The adapter that fetches page bundles; null before WXSDKEngine.initialize. */
    public IWXHttpAdapter getIWXHttpAdapter() {
        return mInitConfig == null ? null : mInitConfig.getHttpAdapter();
    }

    public void setAccessibilityRoleAdapter(IWXAccessibilityRoleAdapter accessibilityRoleAdapter) {
        mAccessibilityRoleAdapter = accessibilityRoleAdapter;
    }
}
