/*
 * Adapts a MaxBiddableInterstitial, already loaded elsewhere, to the core InterstitialAdapter.
 * onLoad only reports the ready state of the wrapped MaxInterstitial. Showing, destroying,
 * readiness and the show listener all pass straight through to that wrapped instance.
 */
package com.drabenex.xmediator.mediation.applovin.max

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.mediation.applovin.max.bidder.MaxBiddableInterstitial

internal class MaxInterstitialAdapter(params: InterstitialParams) : InterstitialAdapter() {
    private val interstitial: MaxBiddableInterstitial = params.interstitial

    /**
     * The listener is not stored here. Reads and writes go to the wrapped MaxInterstitial, whose
     * MaxListener forwards show events to it.
     */
    override var showListener: AdapterShowListener?
        get() = interstitial.maxInterstitial.showListener
        set(value) {
            interstitial.maxInterstitial.showListener = value
        }

    /**
     * No ad request is made here. A ready ad reports the bidder's loadInfo, and one that is not
     * ready is reported as AdapterLoadError.Unexpected.
     */
    override fun onLoad() {
        if (isReady()) {
            loadListener?.onLoaded(interstitial.loadInfo)
        } else {
            loadListener?.onFailedToLoad(AdapterLoadError.Unexpected)
        }
    }

    override fun onShowed(activity: Activity) {
        interstitial.maxInterstitial.show(activity)
    }

    override fun onDestroy() {
        interstitial.maxInterstitial.destroy()
    }

    override fun isReady(): Boolean = interstitial.maxInterstitial.isReady()
}
