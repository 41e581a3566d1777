// Stand-in for the Chartboost Mediation SDK (no network traffic).
package com.chartboost.chartboostmediationsdk.ad;

public interface ChartboostMediationFullscreenAdShowListener {
    void onAdShown(ChartboostMediationAdShowResult result);
}
