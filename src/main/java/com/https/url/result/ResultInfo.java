package com.https.url.result;

import okhttp3.Response;

/**
 * Server reply envelope: {"code":..,"message":..,"data":..}.
 */
public class ResultInfo<T> {

    // -1 until a reply sets it: 0 and 1 are server codes ("VIP required", success).
    public int code = -1;
    public String message;
    public T data;
    public transient Response response;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setResponse(Response response) {
        this.response = response;
    }
}
