/*
 * Gson model of the response from checkUpdate, holding whether the app is current and where to get
 * a newer build.
 */
package com.eldedor.business.model.system.bean;

import com.google.gson.annotations.SerializedName;

public class CheckUpdateModel {

    /**
     * 是否最新版本
     */
    @SerializedName("is_lastest_version")
    private int isLastestVersion;
    /**
     * 更新地址
     */
    @SerializedName("redirect_url")
    private String redirectUrl;

    /**
     * Returns the raw int from the JSON; this class gives its values no meaning.
     */
    public int getIsLastestVersion() {
        return isLastestVersion;
    }

    public void setIsLastestVersion(int isLastestVersion) {
        this.isLastestVersion = isLastestVersion;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
