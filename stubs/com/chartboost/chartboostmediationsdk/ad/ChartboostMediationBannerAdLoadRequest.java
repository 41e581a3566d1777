// Stand-in for the Chartboost Mediation SDK (no network traffic): a banner load request.
package com.chartboost.chartboostmediationsdk.ad;

import com.chartboost.chartboostmediationsdk.domain.Keywords;

public class ChartboostMediationBannerAdLoadRequest {
    final String placement;
    final Keywords keywords;
    final ChartboostMediationBannerAdView.ChartboostMediationBannerSize size;

    public ChartboostMediationBannerAdLoadRequest(String placement, Keywords keywords, ChartboostMediationBannerAdView.ChartboostMediationBannerSize size) {
        this.placement = placement;
        this.keywords = keywords;
        this.size = size;
    }
}
