// Stand-in for the AppLovin / MAX ad SDK, not the real thing (no network traffic): a banner view for one zone.
// Rule: loadNextAd answers on the main thread; a blank zone id fails with -5001, the zone id
// "unknown" with 204 (no fill); any other zone id loads.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends View {
    private final String zoneId;
    private AppLovinAdLoadListener adLoadListener;
    private boolean destroyed;

    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, String zoneId, Context context) {
        super(context);
        this.zoneId = zoneId;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        adLoadListener = listener;
    }

    public void setAdViewEventListener(AppLovinAdViewEventListener listener) {
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void loadNextAd() {
        String id = zoneId == null ? "" : zoneId.trim();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || adLoadListener == null) return;
            if (id.isEmpty()) adLoadListener.failedToReceiveAd(-5001);
            else if (id.equals("unknown")) adLoadListener.failedToReceiveAd(204);
            else adLoadListener.adReceived(new AppLovinAd() {
                @Override
                public String toString() {
                    return "AppLovinAd{zoneId=" + id + "}";
                }
            });
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
