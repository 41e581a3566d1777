// Stand-in for the AppLovin / MAX ad SDK, not the real thing (no network traffic): the interstitial dialog.
// Rule: showAndRender reports displayed, then hidden, on the main thread.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialAd {
    private AppLovinInterstitialAd() {
    }

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            private AppLovinAdDisplayListener displayListener;

            @Override
            public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
                displayListener = listener;
            }

            // Clicks are dropped here; AppLovin's dialog reports them to this listener.
            @Override
            public void setAdClickListener(AppLovinAdClickListener listener) {
            }

            @Override
            public void showAndRender(AppLovinAd ad) {
                AppLovinAdDisplayListener listener = displayListener;
                if (listener == null) return;
                Handler main = new Handler(Looper.getMainLooper());
                main.post(() -> listener.adDisplayed(ad));
                main.post(() -> listener.adHidden(ad));
            }
        };
    }
}
