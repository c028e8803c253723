package com.eldedor.business.model.base.api;

/**
 * Data that can tell whether the fields it needs are all there.
 */
public interface CheckNullable {

    boolean isAvailable();
}
