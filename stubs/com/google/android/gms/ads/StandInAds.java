// Stand-in for the Google Mobile Ads SDK (no network traffic): only the members the adapters call.
// The load and show rules shared by every ad format: a load answers on the main thread; it fails for
// an empty ad unit id (code 1, invalid request) or the ad unit id "unknown" (code 3, no fill); any
// other ad unit id loads. A show answers showed, impression, (reward,) dismissed; an ad shows once.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class StandInAds {
    private static final String DOMAIN = "com.google.android.gms.ads";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAds() {
    }

    public static void load(String adUnitId, Consumer<LoadAdError> failed, Consumer<ResponseInfo> loaded) {
        String id = adUnitId == null ? "" : adUnitId.trim();
        LoadAdError error = id.isEmpty() ? new LoadAdError(1, "Invalid ad unit id.", DOMAIN)
                : id.equals("unknown") ? new LoadAdError(3, "No fill.", DOMAIN) : null;
        MAIN.post(() -> {
            if (error != null) failed.accept(error);
            else loaded.accept(new ResponseInfo(java.util.UUID.randomUUID().toString()));
        });
    }

    /** Shows a fullscreen ad; returns true, the ad's new shown state. */
    public static boolean show(boolean alreadyShown, FullScreenContentCallback callback, Runnable reward) {
        MAIN.post(() -> {
            if (callback == null) return;
            if (alreadyShown) {
                callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", DOMAIN));
                return;
            }
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
            if (reward != null) reward.run();
            callback.onAdDismissedFullScreenContent();
        });
        return true;
    }
}
