package com.eldedor.business.model.base.api;

/**
 * The envelope of every server answer: {"errorCode": 0, "message": "...", "data": ...}. 0 is
 * success and 8001 an expired session.
 */
public class ServerResponse<T> {

    private int errorCode;

    private String message;

    private T data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
