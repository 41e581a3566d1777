// Stand-in for the Chartboost Mediation SDK (no network traffic): a loaded fullscreen ad.
// A show answers shown, impression (and its ILRD), reward (placements named "rewarded..."), closed;
// an ad shown before or invalidated answers the show error CM_401.
package com.chartboost.chartboostmediationsdk.ad;

import android.app.Activity;
import android.content.Context;

import com.chartboost.chartboostmediationsdk.StandInAuction;
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError;

import java.util.Map;
import java.util.UUID;

public class ChartboostMediationFullscreenAd {
    public static class CachedAd {
        private final String auctionId;

        CachedAd(String auctionId) {
            this.auctionId = auctionId;
        }

        public String getAuctionId() {
            return auctionId;
        }
    }

    private final String placement;
    private final Map<String, String> winningBidInfo;
    /**
     * This stub never calls onAdClicked or onAdExpired, so an ad here never expires, unlike in the
     * Chartboost Mediation SDK.
     */
    private final ChartboostMediationFullscreenAdListener listener;
    private CachedAd cachedAd;

    private ChartboostMediationFullscreenAd(String placement, Map<String, String> winningBidInfo, ChartboostMediationFullscreenAdListener listener) {
        this.placement = placement;
        this.winningBidInfo = winningBidInfo;
        this.listener = listener;
        this.cachedAd = new CachedAd(winningBidInfo.get("auction_id"));
    }

    public static void loadFullscreenAdFromJava(Context context, ChartboostMediationFullscreenAdLoadRequest request,
                                                ChartboostMediationFullscreenAdListener listener,
                                                ChartboostMediationFullscreenAdLoadListener loadListener) {
        ChartboostMediationError error = StandInAuction.loadError(request.placement);
        StandInAuction.post(() -> {
            String loadId = UUID.randomUUID().toString();
            if (error != null) {
                loadListener.onAdLoaded(new ChartboostMediationFullscreenAdLoadResult(null, loadId, error));
            } else {
                ChartboostMediationFullscreenAd ad = new ChartboostMediationFullscreenAd(request.placement, StandInAuction.winningBid(), listener);
                loadListener.onAdLoaded(new ChartboostMediationFullscreenAdLoadResult(ad, loadId, null));
            }
        });
    }

    /**
     * The activity is unused: this stub shows nothing and only replays the callbacks, whereas the
     * real SDK presents the ad over that activity.
     */
    public void showFullscreenAdFromJava(Activity activity, ChartboostMediationFullscreenAdShowListener showListener) {
        boolean ready = cachedAd != null;
        cachedAd = null;
        StandInAuction.post(() -> {
            if (!ready) {
                showListener.onAdShown(new ChartboostMediationAdShowResult(ChartboostMediationError.NOT_READY));
                return;
            }
            showListener.onAdShown(new ChartboostMediationAdShowResult(null));
            listener.onAdImpressionRecorded(this);
            StandInAuction.publishImpression(placement, winningBidInfo);
            if (placement.startsWith("rewarded")) listener.onAdRewarded(this);
            listener.onAdClosed(this, null);
        });
    }

    public void invalidate() {
        cachedAd = null;
    }

    public Map<String, String> getWinningBidInfo() {
        return winningBidInfo;
    }

    public CachedAd getCachedAd() {
        return cachedAd;
    }
}
