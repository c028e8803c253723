/*
 * Stand-in for Weex (com.taobao.weex), which no registry serves. Weex renders pages from JavaScript bundles; the
 * stand-in runs no JavaScript: an instance fetches the bundle and shows a plain view (see WXSDKInstance). initialize
 * keeps the adapters; registerModule keeps module name -> class (navigator starts as WXNavigatorModule, which a later
 * registration replaces), and getModuleClass reads it back.
 */
package com.taobao.weex;

import android.app.Application;
import android.text.TextUtils;

import com.taobao.weex.appfram.navigator.WXNavigatorModule;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> sModules = new HashMap<>();

    static {
        sModules.put("navigator", WXNavigatorModule.class);
    }

    public static void initialize(Application application, InitConfig config) {
        WXSDKManager.getInstance().setInitConfig(config);
    }

    public static void registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        if (TextUtils.isEmpty(moduleName) || moduleClass == null) {
            throw new WXException("Invalid module: " + moduleName + " -> " + moduleClass);
        }
        sModules.put(moduleName, moduleClass);
    }

    /** The class registered for the module name, or null. */
    public static Class<? extends WXModule> getModuleClass(String moduleName) {
        return sModules.get(moduleName);
    }
}
