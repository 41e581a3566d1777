// Stand-in for the AppLovin / MAX ad SDK, not the real thing (no network traffic): why a MAX load or show failed.
package com.applovin.mediation;

public final class MaxError {
    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Always 0 here; MAX fills in the mediated network's own code.
     */
    public int getMediatedNetworkErrorCode() {
        return 0;
    }

    public String getMediatedNetworkErrorMessage() {
        return "";
    }

    public String getWaterfall() {
        return "[]";
    }
}
