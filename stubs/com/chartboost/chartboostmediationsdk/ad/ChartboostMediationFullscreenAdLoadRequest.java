// Stand-in for the Chartboost Mediation SDK (no network traffic): a fullscreen load request.
package com.chartboost.chartboostmediationsdk.ad;

import com.chartboost.chartboostmediationsdk.domain.Keywords;

public class ChartboostMediationFullscreenAdLoadRequest {
    final String placement;
    final Keywords keywords;

    public ChartboostMediationFullscreenAdLoadRequest(String placement, Keywords keywords) {
        this.placement = placement;
        this.keywords = keywords;
    }
}
