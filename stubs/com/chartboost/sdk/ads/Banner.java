// Stand-in for the Chartboost ad SDK (no network traffic): a banner view of a location.
// cache answers loaded (or failed, as Interstitial); show records the impression once on screen.
package com.chartboost.sdk.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.callbacks.AdCallback;

public class Banner extends FrameLayout {
    public enum BannerSize { STANDARD, MEDIUM, LEADERBOARD }

    private final String location;
    private final AdCallback callback;
    private boolean cached;
    private boolean shown;

    public Banner(Context context, String location, BannerSize size, AdCallback callback) {
        super(context);
        this.location = location;
        this.callback = callback;
    }

    public void cache() {
        boolean fills = Chartboost.isSdkStarted() && location != null && !location.trim().isEmpty() && !location.equals("unknown");
        Interstitial.post(() -> {
            cached = fills;
            if (fills) callback.onAdLoaded(location);
            else callback.onAdFailedToLoad(location, 1, "no ad found");
        });
    }

    /**
     * Draws nothing and only reports the impression, where the Chartboost SDK renders the banner.
     */
    public void show() {
        shown = true;
        if (cached && isAttachedToWindow()) callback.onImpressionRecorded(location);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shown && cached) callback.onImpressionRecorded(location);
    }

    public void detach() {
        cached = false;
        shown = false;
    }
}
