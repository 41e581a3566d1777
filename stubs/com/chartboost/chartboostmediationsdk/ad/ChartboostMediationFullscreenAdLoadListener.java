// Stand-in for the Chartboost Mediation SDK (no network traffic).
package com.chartboost.chartboostmediationsdk.ad;

public interface ChartboostMediationFullscreenAdLoadListener {
    void onAdLoaded(ChartboostMediationFullscreenAdLoadResult result);
}
