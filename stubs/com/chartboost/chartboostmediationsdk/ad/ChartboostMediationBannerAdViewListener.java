// Stand-in for the Chartboost Mediation SDK (no network traffic): a banner view's events.
package com.chartboost.chartboostmediationsdk.ad;

import android.view.View;

public interface ChartboostMediationBannerAdViewListener {
    void onAdClicked(String placement);

    void onAdImpressionRecorded(String placement);

    void onAdViewAdded(String placement, View child);
}
