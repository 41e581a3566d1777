// Stand-in for the Chartboost Mediation SDK (no network traffic): an error with its code ("CM_..."), name, message,
// cause and resolution.
package com.chartboost.chartboostmediationsdk.domain;

public class ChartboostMediationError {
    public static final ChartboostMediationError NO_FILL = new ChartboostMediationError("CM_300", "NoFill",
            "No ad was available for the placement.", "The placement has no fill.", "Try again later.");
    public static final ChartboostMediationError NOT_READY = new ChartboostMediationError("CM_401", "AdNotReady",
            "The ad is not ready to be shown.", "The ad was shown or invalidated.", "Load an ad first.");
    public static final ChartboostMediationError NOT_INITIALIZED = new ChartboostMediationError("CM_104", "NotInitialized",
            "The SDK is not initialized.", "A load came before the initialization.", "Initialize the SDK first.");

    private final String code;
    private final String name;
    private final String message;
    private final String cause;
    private final String resolution;

    public ChartboostMediationError(String code, String name, String message, String cause, String resolution) {
        this.code = code;
        this.name = name;
        this.message = message;
        this.cause = cause;
        this.resolution = resolution;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getCause() {
        return cause;
    }

    public String getResolution() {
        return resolution;
    }
}
