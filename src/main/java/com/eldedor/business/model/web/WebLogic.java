package com.eldedor.business.model.web;

import com.eldedor.business.model.base.BaseLogic;

public class WebLogic extends BaseLogic implements WebInterface {

    private static volatile WebLogic instance;

    /**
     * Lazily creates the one shared instance on the first call.
     */
    public static WebLogic getInstance() {
        if (instance == null) {
            // make only one thread entering this block
            synchronized (WebLogic.class) {
                // since only one thread could be in this block,
                // the instance is only once
                if (instance == null) {
                    instance = new WebLogic();
                }
            }
        }
        return instance;
    }

    @Override
    public String getUUID() {
        // Same value as getDeviceID; no separate UUID is made here.
        return getDeviceID();
    }
}
