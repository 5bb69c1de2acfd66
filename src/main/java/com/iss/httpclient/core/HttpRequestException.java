package com.iss.httpclient.core;

/**
 * A request that could not be completed: no connection, a timeout, or an HTTP status other than
 * 2xx. Checked, so every network call declares it.
 */
public class HttpRequestException extends Exception {
    /** The HTTP status code, or -1 when no response came back. */
    public int statusCode = -1;

    public HttpRequestException() {
        super();
    }

    public HttpRequestException(String message) {
        super(message);
    }

    public HttpRequestException(String message, Throwable cause) {
        super(message, cause);
    }

    public HttpRequestException(Throwable cause) {
        super(cause);
    }

    public HttpRequestException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }
}
