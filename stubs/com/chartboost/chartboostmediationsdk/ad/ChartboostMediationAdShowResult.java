// Stand-in for the Chartboost Mediation SDK (no network traffic): a show's result (an error, or none).
package com.chartboost.chartboostmediationsdk.ad;

import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError;

public class ChartboostMediationAdShowResult {
    private final ChartboostMediationError error;

    public ChartboostMediationAdShowResult(ChartboostMediationError error) {
        this.error = error;
    }

    public ChartboostMediationError getError() {
        return error;
    }
}
