// Stand-in for the Chartboost Mediation SDK (no network traffic): a banner load's winning bid, or its error.
package com.chartboost.chartboostmediationsdk.ad;

import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError;

import java.util.Map;

public class ChartboostMediationBannerAdLoadResult {
    private final Map<String, String> winningBidInfo;
    private final String loadId;
    private final ChartboostMediationError error;

    public ChartboostMediationBannerAdLoadResult(Map<String, String> winningBidInfo, String loadId, ChartboostMediationError error) {
        this.winningBidInfo = winningBidInfo;
        this.loadId = loadId;
        this.error = error;
    }

    public Map<String, String> getWinningBidInfo() {
        return winningBidInfo;
    }

    public String getLoadId() {
        return loadId;
    }

    public ChartboostMediationError getError() {
        return error;
    }
}
