// Stand-in for Google's User Messaging Platform (UMP) SDK (no network traffic): only the members the SDK and the game call.
package com.google.android.ump;

/** Why a consent update or a form failed. */
public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
