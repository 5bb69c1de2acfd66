package com.lanvivio.base.util.network.engine;

import android.util.Log;

/**
 * An error the ad module met, with a code and message, reported to the log.
 */
public class AppException extends Exception {
    private static final String TAG = "AppException";
    private String errorCode = "";
    private String errorMessage = "";

    public AppException(Throwable cause) {
        super(cause);
    }

    public AppException setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public AppException setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** Writes the error, with its code, message and cause, to the log. */
    public void reportException() {
        Log.e(TAG, "code=" + errorCode + " message=" + errorMessage, getCause());
    }
}
