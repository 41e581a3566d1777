// Stand-in for the AppLovin / MAX ad SDK, not the real thing (no network traffic): what the interstitial and rewarded ads share.
// Rule: loadAd answers on the main thread; a blank ad unit id fails with -5001, the ad unit id
// "unknown" with 204 (no fill); any other id loads. A show of a loaded ad reports displayed,
// revenue, (reward,) hidden on the main thread; a show of an ad not loaded reports display failed.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

import java.util.HashMap;
import java.util.Map;

abstract class MaxFullscreenAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    final Map<String, Object> localExtraParameters = new HashMap<>();
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;
    private boolean destroyed;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void loadAd() {
        MaxError error = loadError(adUnitId);
        post(() -> {
            if (destroyed || listener == null) return;
            if (error != null) {
                listener.onAdLoadFailed(adUnitId, error);
                return;
            }
            ready = true;
            listener.onAdLoaded(new MaxAd(adUnitId, format, null));
        });
    }

    public void showAd() {
        showAd(null, null);
    }

    public void showAd(String placement, android.app.Activity activity) {
        MaxAd ad = new MaxAd(adUnitId, format, placement);
        boolean wasReady = isReady();
        ready = false;
        post(() -> {
            if (listener == null) return;
            if (!wasReady) {
                listener.onAdDisplayFailed(ad, new MaxError(-23, "Ad not ready"));
                return;
            }
            listener.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            onDisplayed(ad);
            listener.onAdHidden(ad);
        });
    }

    void onDisplayed(MaxAd ad) {
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    boolean alive() {
        return !destroyed;
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }

    /**
     * Only the id decides here, with no server asked; in MAX a no fill from the network is
     * likewise code 204.
     */
    static MaxError loadError(String adUnitId) {
        String id = adUnitId == null ? "" : adUnitId.trim();
        if (id.isEmpty()) return new MaxError(-5001, "Invalid ad unit id");
        if (id.equals("unknown")) return new MaxError(204, "No Fill");
        return null;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
