/* Stand-in for Weex's accessibility-role adapter (see WXSDKManager): the spoken name of a role. */
package com.taobao.weex.adapter;

public interface IWXAccessibilityRoleAdapter {
    String getRole(String key);
}
