/*
 * Adapts a MaxInterstitial to the InterstitialAdapter contract for postbid use. Loading, showing,
 * readiness and teardown are forwarded to the wrapped interstitial. A successful load becomes an
 * AdapterLoadInfo with creative id, network name and the reported eCPM in extras. A failure hands
 * the error straight to loadListener.
 */
package com.drabenex.xmediator.mediation.applovin.max.postbid

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.adapters.ShowableFromAdSpace
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.mediation.applovin.max.MaxInterstitial
import com.drabenex.xmediator.mediation.applovin.max.ecpm

internal class MaxPostbidInterstitialAdapter(
    private val interstitial: MaxInterstitial,
) : InterstitialAdapter(),
    ShowableFromAdSpace {

    /**
     * This property is delegated, so reads and writes go to the interstitial's own listener and no
     * copy is kept here.
     */
    override var showListener: AdapterShowListener? by interstitial::showListener

    override fun onLoad() {
        interstitial.loadAd(object : MaxInterstitial.Listener {
            override fun onLoadSuccess(ad: MaxAd) {
                // loadListener comes from the base class. If none is set, the load result is
                // dropped.
                loadListener?.onLoaded(
                    AdapterLoadInfo(
                        creativeId = ad.creativeId,
                        subNetwork = ad.networkName,
                        extras = mapOf("reported_ecpm" to ad.ecpm)
                    )
                )
            }

            override fun onLoadError(error: AdapterLoadError) {
                loadListener?.onFailedToLoad(error)
            }
        })
    }

    override fun onShowed(activity: Activity) {
        interstitial.show(activity)
    }

    /**
     * This show path takes an ad space and calls interstitial.onShowed instead of show.
     */
    override fun onShowed(activity: Activity, adSpace: String) {
        interstitial.onShowed(activity, adSpace)
    }

    override fun onDestroy() {
        interstitial.destroy()
    }

    /**
     * Readiness is whatever the wrapped interstitial reports. This adapter keeps no load state.
     */
    override fun isReady(): Boolean = interstitial.isReady()
}
