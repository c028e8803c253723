/*
 * Holds the error code, message and data map of one bridge reply, and serializes them as one JSON
 * object with the keys error, message and data.
 */
package com.eldedor.business.page.web.jsbridge;

import java.util.HashMap;

import org.json.JSONObject;

class JsBridgeResponse {

    private int error;
    private String message;
    private HashMap data;

    int getError() {
        return error;
    }

    /**
     * Any nonzero code is stored as 1, so setError(5) leaves error at 1. The three-argument
     * constructor stores its code unchanged.
     */
    void setError(int error) {
        if (error != 0) {
            this.error = 1;
        } else {
            this.error = error;
        }
    }

    String getMessage() {
        return message;
    }

    void setMessage(String message) {
        this.message = message;
    }

    HashMap getData() {
        return data;
    }

    void setData(HashMap data) {
        this.data = data;
    }

    JsBridgeResponse() {
    }

    JsBridgeResponse(int error, String message, HashMap data) {
        this.error = error;
        this.message = message;
        this.data = data;
    }

    String stringValue() {
        HashMap<String, Object> result = new HashMap<>(3);
        result.put("error", getError());
        result.put("message", getMessage());
        result.put("data", getData());
        JSONObject jsonObject = new JSONObject(result);
        return jsonObject.toString();
    }
}
