// Stand-in for the Chartboost ad SDK (no network traffic): the failure of a start.
package com.chartboost.sdk;

public class StartError {
    public enum Code { INVALID_CREDENTIALS, NETWORK_FAILURE }

    private final Code code;
    private final Exception exception;

    public StartError(Code code, Exception exception) {
        this.code = code;
        this.exception = exception;
    }

    public Code getCode() {
        return code;
    }

    public Exception getException() {
        return exception;
    }
}
