package com.eldedor.business.model.web;

/**
 * Implemented by WebLogic, where getUUID returns the device ID.
 */
public interface WebInterface {

    /**
     * 获取uuid
     *
     * @return uuid
     */
    String getUUID();

}
