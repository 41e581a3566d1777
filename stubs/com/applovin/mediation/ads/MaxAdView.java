// Stand-in for the AppLovin / MAX ad SDK, not the real thing (no network traffic): a banner view for one ad unit.
// Rule: loadAd answers on the main thread as MaxFullscreenAd's loads do; a loaded banner reports
// displayed and its revenue once it is attached to a window.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends View {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private String placement;
    private boolean autoRefresh = true;
    private MaxAd loadedAd;
    private boolean displayed;
    private boolean destroyed;

    public MaxAdView(String adUnitId, MaxAdFormat format, AppLovinSdk sdk, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    /**
     * Stored but never read in this stub, whereas the AppLovin SDK applies extra parameters to its
     * banners.
     */
    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    /**
     * Only clears a flag that nothing reads, so this stub never refreshes a banner either way,
     * whereas AppLovin's MaxAdView refreshes banners on its own until this is called.
     */
    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void loadAd() {
        MaxError error = MaxFullscreenAd.loadError(adUnitId);
        MaxFullscreenAd.post(() -> {
            if (destroyed || listener == null) return;
            if (error != null) {
                listener.onAdLoadFailed(adUnitId, error);
                return;
            }
            loadedAd = new MaxAd(adUnitId, format, placement);
            displayed = false;
            listener.onAdLoaded(loadedAd);
            if (isAttachedToWindow()) display();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loadedAd != null) MaxFullscreenAd.post(this::display);
    }

    private void display() {
        if (displayed || destroyed || loadedAd == null) return;
        displayed = true;
        if (listener != null) listener.onAdDisplayed(loadedAd);
        if (revenueListener != null) revenueListener.onAdRevenuePaid(loadedAd);
    }

    public void destroy() {
        destroyed = true;
    }
}
