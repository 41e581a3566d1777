package com.drabenex.xmediator.mediation.helium.entities

import com.chartboost.chartboostmediationsdk.ChartboostMediationIlrd
import com.chartboost.chartboostmediationsdk.ChartboostMediationImpressionData
import com.drabenex.xmediator.mediation.helium.utils.impressionId
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/** Hands the SDK's impression data of each ad to the listener added under its auction id, once. */
internal object ChartboostMediationImpressionDataHandler : ChartboostMediationIlrd.Observer {
    private val listeners = ConcurrentHashMap<String, ImpressionDataListener>()
    private val subscribed = AtomicBoolean(false)

    fun subscribe() {
        // compareAndSet makes repeated or concurrent calls register this observer with the SDK
        // only once.
        if (subscribed.compareAndSet(false, true)) ChartboostMediationIlrd.subscribe(this)
    }

    /** Without an auction id the impression data can't be matched: nothing is added. */
    fun addListener(auctionId: String?, listener: ImpressionDataListener) {
        // A second listener under the same auction id replaces the first.
        auctionId?.let { listeners[it] = listener }
    }

    override fun onImpression(impressionData: ChartboostMediationImpressionData) {
        // remove, not get: each listener fires at most once and no entry lingers; data whose id
        // has no listener is dropped.
        impressionData.ilrdInfo.impressionId?.let { listeners.remove(it) }?.onAdImpression(impressionData)
    }
}
