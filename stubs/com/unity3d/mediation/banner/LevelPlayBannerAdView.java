// Stand-in for the LevelPlay ad SDK (its ad-unit API; no network traffic): a banner ad unit's view.
// loadAd answers loaded or failed as the interstitial one; a loaded banner is displayed once on screen.
package com.unity3d.mediation.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdListener;

public class LevelPlayBannerAdView extends FrameLayout {
    public enum Size { BANNER, LEADERBOARD, MEDIUM_RECTANGLE }

    private final String adUnitId;
    private LevelPlayAdListener listener;
    private LevelPlayAdInfo loaded;
    private boolean autoRefresh = true;

    public LevelPlayBannerAdView(Context context, String adUnitId, Size size) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setBannerListener(LevelPlayAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        boolean fills = adUnitId != null && !adUnitId.trim().isEmpty() && !adUnitId.equals("unknown");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (!fills) {
                listener.onAdLoadFailed(new LevelPlayAdError(adUnitId, 626, "No fill"));
                return;
            }
            loaded = new LevelPlayAdInfo(adUnitId, "ironSource", 0.001);
            listener.onAdLoaded(loaded);
            if (isAttachedToWindow()) listener.onAdDisplayed(loaded);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded != null && listener != null) listener.onAdDisplayed(loaded);
    }

    /**
     * This only clears a flag that nothing reads, and this stub never reloads a banner, unlike
     * LevelPlay, whose banners refresh on their own until paused.
     */
    public void pauseAutoRefresh() {
        autoRefresh = false;
    }

    public void destroy() {
        listener = null;
        loaded = null;
    }
}
