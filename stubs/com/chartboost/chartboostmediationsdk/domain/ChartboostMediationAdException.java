// Stand-in for the Chartboost Mediation SDK (no network traffic): an exception that carries an error.
package com.chartboost.chartboostmediationsdk.domain;

public class ChartboostMediationAdException extends Exception {
    private final ChartboostMediationError chartboostMediationError;

    public ChartboostMediationAdException(ChartboostMediationError error) {
        super(error.getMessage());
        this.chartboostMediationError = error;
    }

    public ChartboostMediationError getChartboostMediationError() {
        return chartboostMediationError;
    }
}
