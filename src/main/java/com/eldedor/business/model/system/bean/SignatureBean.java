/*
 * Gson fills the five private fields from the JSON keys named in @SerializedName, so a field name
 * may differ from its key, as accessid becomes accessId. The class has no setters, so Gson writes
 * the fields directly.
 */
package com.eldedor.business.model.system.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A signed policy for a direct upload to the storage host.
 */
public class SignatureBean {

    @SerializedName("accessid")
    private String accessId;

    @SerializedName("policy")
    private String policy;

    @SerializedName("signature")
    private String signature;

    @SerializedName("dir")
    private String dir;

    @SerializedName("host")
    private String host;

    public String getAccessId() {
        return accessId;
    }

    public String getPolicy() {
        return policy;
    }

    public String getSignature() {
        return signature;
    }

    public String getDir() {
        return dir;
    }

    public String getHost() {
        return host;
    }
}
