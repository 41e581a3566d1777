// Stand-in for the Chartboost Mediation SDK (no network traffic): a fullscreen load's ad, or its error.
package com.chartboost.chartboostmediationsdk.ad;

import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError;

public class ChartboostMediationFullscreenAdLoadResult {
    private final ChartboostMediationFullscreenAd ad;
    private final String loadId;
    private final ChartboostMediationError error;

    public ChartboostMediationFullscreenAdLoadResult(ChartboostMediationFullscreenAd ad, String loadId, ChartboostMediationError error) {
        this.ad = ad;
        this.loadId = loadId;
        this.error = error;
    }

    public ChartboostMediationFullscreenAd getAd() {
        return ad;
    }

    public String getLoadId() {
        return loadId;
    }

    public ChartboostMediationError getError() {
        return error;
    }
}
