// Stand-in for the Google Mobile Ads SDK (no network traffic): only the members the adapters call.
// loadAd follows the load rules in StandInAds; a loaded banner reports its impression once it is
// attached to a window.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.StandInAds;

/**
 * Ad sizes given to setAdSizes are ignored here, unlike the Google Mobile Ads SDK; loadAd never
 * contacts a server, and destroy only sets a flag that silences later callbacks.
 */
public class AdManagerAdView extends AdView {
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private boolean destroyed;
    private boolean impressed;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public void loadAd(AdManagerAdRequest request) {
        StandInAds.load(adUnitId, error -> {
            if (!destroyed && adListener != null) adListener.onAdFailedToLoad(error);
        }, info -> {
            if (destroyed) return;
            responseInfo = info;
            if (adListener != null) adListener.onAdLoaded();
            if (isAttachedToWindow()) reportImpression();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (responseInfo != null) reportImpression();
    }

    private void reportImpression() {
        if (impressed || destroyed || adListener == null) return;
        impressed = true;
        adListener.onAdImpression();
    }

    public void destroy() {
        destroyed = true;
    }
}
