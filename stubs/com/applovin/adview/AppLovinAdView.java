// Stand-in for the AppLovin / MAX ad SDK, not the real thing (no network traffic): a banner view for one zone.
// Rule: loadNextAd loads through the SDK's ad service (its rules); a destroyed view reports nothing.
package com.applovin.adview;

import android.content.Context;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends View {
    private final AppLovinSdk sdk;
    private final String zoneId;
    private AppLovinAdLoadListener adLoadListener;
    private boolean destroyed;

    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, String zoneId, Context context) {
        super(context);
        this.sdk = sdk;
        this.zoneId = zoneId;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        adLoadListener = listener;
    }

    /**
     * Dropped, as is the click listener below; AppLovin's view reports events and clicks to them.
     */
    public void setAdViewEventListener(AppLovinAdViewEventListener listener) {
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void loadNextAd() {
        sdk.getAdService().loadNextAdForZoneId(zoneId, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                if (!destroyed && adLoadListener != null) adLoadListener.adReceived(ad);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (!destroyed && adLoadListener != null) adLoadListener.failedToReceiveAd(errorCode);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
