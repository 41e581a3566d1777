// Stand-in for the LevelPlay ad SDK (its ad-unit API; no network traffic): an interstitial ad unit.
// loadAd answers on the main thread: the ad unit "unknown" or a blank one fails (626, no fill); showAd
// answers displayed, (rewarded, for a rewarded ad unit,) closed, or display failed when nothing is loaded.
package com.unity3d.mediation.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdListener;

public class LevelPlayInterstitialAd {
    private final String adUnitId;
    private LevelPlayAdListener listener;
    private LevelPlayAdInfo loaded;

    public LevelPlayInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(LevelPlayAdListener listener) {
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
            loaded = new LevelPlayAdInfo(adUnitId, "ironSource", 0.002);
            listener.onAdLoaded(loaded);
        });
    }

    public void showAd(Activity activity, String placementName) {
        LevelPlayAdInfo adInfo = loaded;
        loaded = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (adInfo == null) {
                listener.onAdDisplayFailed(new LevelPlayAdError(adUnitId, 630, "No ad loaded"), null);
                return;
            }
            // Displayed and closed come together here; the LevelPlay ad closes only when the user
            // dismisses it.
            listener.onAdDisplayed(adInfo);
            if (isRewarded()) listener.onAdRewarded(adInfo);
            listener.onAdClosed(adInfo);
        });
    }

    public boolean isAdReady() {
        return loaded != null;
    }

    protected boolean isRewarded() {
        return false;
    }
}
