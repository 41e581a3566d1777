/*
 * Wraps a Chartboost interstitial for one location. Load caches it, show shows it, readiness is
 * the SDK's cached flag, and destroy clears the listeners the callback reads.
 */
package com.drabenex.xmediator.mediation.chartboost

import android.app.Activity
import com.chartboost.sdk.ads.Interstitial
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.mediation.chartboost.entities.ChartboostLoadParams

internal class ChartboostInterstitialAdapter(private val params: ChartboostLoadParams) : InterstitialAdapter() {
    private val interstitial = Interstitial(params.location, ChartboostAdCallback({ loadListener }, { showListener }))

    override fun isReady(): Boolean = interstitial.isCached

    override fun onLoad() = interstitial.cache()

    override fun onShowed(activity: Activity) = interstitial.show()

    override fun onDestroy() {
        loadListener = null
        showListener = null
    }
}
