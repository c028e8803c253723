package com.eldedor.business.weex.adapter;

import com.taobao.weex.adapter.IWXAccessibilityRoleAdapter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Gives the accessibility roles Chinese names when the device is set to China; elsewhere the role
 * is read as it is.
 */
public class DefaultAccessibilityRoleAdapter implements IWXAccessibilityRoleAdapter {
    private static final Map<String, String> ROLES_CN = new HashMap<>();

    static {
        ROLES_CN.put("button", "按钮");
        ROLES_CN.put("link", "链接");
        ROLES_CN.put("img", "图像");
        ROLES_CN.put("search", "搜索");
        ROLES_CN.put("header", "标题");
    }

    @Override
    public String getRole(String key) {
        if (Locale.CHINA.getCountry().equals(Locale.getDefault().getCountry()) && ROLES_CN.containsKey(key)) {
            return ROLES_CN.get(key);
        }
        return key;
    }
}
