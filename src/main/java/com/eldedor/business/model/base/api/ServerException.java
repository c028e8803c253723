package com.eldedor.business.model.base.api;

import com.eldedor.business.model.base.exceptions.ServerResponseException;

/**
 * The Rx error for a server error code (RxComposer); the same thing as ServerResponseException.
 */
public class ServerException extends ServerResponseException {

    public ServerException(int errorCode, String message) {
        super(errorCode, message);
    }
}
