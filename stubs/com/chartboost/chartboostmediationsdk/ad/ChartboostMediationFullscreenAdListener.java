// Stand-in for the Chartboost Mediation SDK (no network traffic): a fullscreen ad's events.
package com.chartboost.chartboostmediationsdk.ad;

import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationAdException;

public interface ChartboostMediationFullscreenAdListener {
    void onAdClicked(ChartboostMediationFullscreenAd ad);

    void onAdClosed(ChartboostMediationFullscreenAd ad, ChartboostMediationAdException error);

    void onAdExpired(ChartboostMediationFullscreenAd ad);

    void onAdImpressionRecorded(ChartboostMediationFullscreenAd ad);

    void onAdRewarded(ChartboostMediationFullscreenAd ad);
}
