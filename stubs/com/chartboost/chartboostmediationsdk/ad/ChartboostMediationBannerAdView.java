// Stand-in for the Chartboost Mediation SDK (no network traffic): a banner view.
// A load answers as the fullscreen one; a loaded banner records its impression (and publishes its
// ILRD) once on screen.
package com.chartboost.chartboostmediationsdk.ad;

import android.content.Context;
import android.widget.FrameLayout;

import com.chartboost.chartboostmediationsdk.StandInAuction;
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

public class ChartboostMediationBannerAdView extends FrameLayout {
    public enum ChartboostMediationBannerSize { STANDARD, MEDIUM, LEADERBOARD }

    private final String placement;
    private final ChartboostMediationBannerAdViewListener listener;
    private Map<String, String> winningBid;
    private boolean destroyed;

    public ChartboostMediationBannerAdView(Context context, String placement, ChartboostMediationBannerSize size, ChartboostMediationBannerAdViewListener listener) {
        super(context);
        this.placement = placement;
        this.listener = listener;
    }

    /**
     * This stub never reads the request's keywords, whereas the Chartboost Mediation SDK sends
     * keywords along with its auction.
     */
    public void loadFromJava(ChartboostMediationBannerAdLoadRequest request, ChartboostMediationBannerAdLoadListener loadListener) {
        ChartboostMediationError error = StandInAuction.loadError(request.placement);
        StandInAuction.post(() -> {
            if (destroyed) return;
            String loadId = UUID.randomUUID().toString();
            if (error != null) {
                loadListener.onAdLoaded(new ChartboostMediationBannerAdLoadResult(Collections.emptyMap(), loadId, error));
                return;
            }
            winningBid = StandInAuction.winningBid();
            listener.onAdViewAdded(placement, null);
            loadListener.onAdLoaded(new ChartboostMediationBannerAdLoadResult(winningBid, loadId, null));
            if (isAttachedToWindow()) recordImpression();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (winningBid != null && !destroyed) recordImpression();
    }

    private void recordImpression() {
        listener.onAdImpressionRecorded(placement);
        StandInAuction.publishImpression(placement, winningBid);
    }

    public void destroy() {
        destroyed = true;
    }
}
