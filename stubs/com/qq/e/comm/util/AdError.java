/*
 * Stand-in for the GDT ad SDK (com.qq.e): why an ad could not be had. Written from the project's
 * callers.
 */
package com.qq.e.comm.util;

/**
 * An error code and message.
 */
public class AdError {

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
