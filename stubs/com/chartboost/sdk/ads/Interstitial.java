// Stand-in for the Chartboost ad SDK (no network traffic): a fullscreen ad of a location.
// cache answers on the main thread: loaded, or failed (code 1, no fill) for a blank location or the
// location "unknown"; show answers shown, impression, (reward,) dismiss, or failed to show if not cached.
package com.chartboost.sdk.ads;

import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.callbacks.AdCallback;
import com.chartboost.sdk.callbacks.RewardedCallback;

public class Interstitial {
    final String location;
    final AdCallback callback;
    private boolean cached;

    public Interstitial(String location, AdCallback callback) {
        this.location = location;
        this.callback = callback;
    }

    public void cache() {
        boolean fills = Chartboost.isSdkStarted() && location != null && !location.trim().isEmpty() && !location.equals("unknown");
        post(() -> {
            cached = fills;
            if (fills) callback.onAdLoaded(location);
            else callback.onAdFailedToLoad(location, 1, Chartboost.isSdkStarted() ? "no ad found" : "sdk not started");
        });
    }

    /**
     * Dismisses at once with nothing drawn; Chartboost dismisses only when the user closes the ad.
     */
    public void show() {
        boolean wasCached = cached;
        cached = false;
        post(() -> {
            if (!wasCached) {
                callback.onAdFailedToShow(location, 2, "no cached ad");
                return;
            }
            callback.onAdShown(location);
            callback.onImpressionRecorded(location);
            if (callback instanceof RewardedCallback) ((RewardedCallback) callback).onRewardEarned(location, 1);
            callback.onAdDismiss(location);
        });
    }

    public boolean isCached() {
        return cached;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
