// Stand-in for the LevelPlay ad SDK (its ad-unit API; no network traffic): a load or show error.
package com.unity3d.mediation;

public class LevelPlayAdError {
    private final String adUnitId;
    private final int errorCode;
    private final String errorMessage;

    public LevelPlayAdError(String adUnitId, int errorCode, String errorMessage) {
        this.adUnitId = adUnitId;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return adUnitId + " " + errorCode + ": " + errorMessage;
    }
}
