/*
 * Bridges the IronSource SDK's single global rewarded-video listener to any number of callback
 * objects. The handler installs itself with IronSource in register(). From then on, every SDK
 * event is fanned out to the weakly held listeners in its map. It caches the latest available
 * AdInfo, so a listener added after the SDK has already reported an ad gets onAdReady at once.
 * onAdUnavailable clears that cache.
 */
package com.drabenex.xmediator.mediation.levelplay.rewarded

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.levelplay.LevelPlayLoadParams
import com.drabenex.xmediator.mediation.levelplay.debugCategory
import com.drabenex.xmediator.mediation.levelplay.levelPlay
import com.drabenex.xmediator.mediation.levelplay.aps.LevelPlayMediationAPS
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

internal class LevelPlayAutomaticRewardedHandler : LevelPlayRewarded, LevelPlayRewardedVideoListener {

    /**
     * Adding the same object twice replaces its entry instead of duplicating it. Weak references
     * let a listener be collected without remove(). Cleared entries are skipped on dispatch by
     * mapNotNull but stay in the map.
     */
    private val listeners = ConcurrentHashMap<String, WeakReference<LevelPlayRewardedListenerCallbacks>>()
    /**
     * Set by onAdAvailable and reset to null by onAdUnavailable, so non-null means an ad was
     * reported available and not since withdrawn.
     */
    private var lastLoadInfo: AdInfo? = null

    /**
     * Asks the SDK directly each time; lastLoadInfo is only used in the log message here.
     */
    override val isReady: Boolean
        get() = IronSource.isRewardedVideoAvailable().also { available ->
            XMediatorLogger.info(category = debugCategory) { "~Rewarded isReady: $available" }
            XMediatorLogger.debug(category = debugCategory) { "~Rewarded isReady: $available with adLoadInfo: $lastLoadInfo" }
        }

    override fun register() {
        XMediatorLogger.info(category = debugCategory) { "Registering callbacks / Starting automatic rewarded" }
        IronSource.setLevelPlayRewardedVideoListener(this)
    }

    override fun add(
        listener: LevelPlayRewardedListenerCallbacks,
        loadParams: LevelPlayLoadParams,
    ) {
        XMediatorLogger.info(category = debugCategory) { "Adding listener: ${id(listener)}" }
        listeners[id(listener)] = WeakReference(listener)
        XMediatorLogger.debug(category = debugCategory) {
            "Listeners map after add: ${listeners.map { it.key }}"
        }

        // A listener joining late learns of an already available ad immediately. Otherwise only
        // the APS network data for its apsSlotId is set, and the listener waits for the next
        // onAdAvailable.
        lastLoadInfo?.let { adLoadInfo ->
            XMediatorLogger.info(category = debugCategory) {
                "lastLoadInfo available, calling onAdReady with: $lastLoadInfo"
            }
            listener.onAdReady(adLoadInfo)
        } ?: run {
            XMediatorLogger.info(category = debugCategory) {
                "lastLoadInfo not available, not calling onAdReady"
            }
            LevelPlayMediationAPS.setLevelPlayAPSNetworkDataFor(loadParams.apsSlotId)
        }
    }

    override fun remove(listener: LevelPlayRewardedListenerCallbacks) {
        XMediatorLogger.info(category = debugCategory) { "Removing listener: ${id(listener)}" }
        listeners.remove(id(listener))
        XMediatorLogger.debug(category = debugCategory) {
            "Listeners map after remove: ${listeners.map { it.key }}"
        }
    }

    /**
     * The info is cached before dispatch, so a listener added afterwards still receives it through
     * add(). Every live listener gets onAdReady, even when adInfo is null.
     */
    override fun onAdAvailable(adInfo: AdInfo?) {
        XMediatorLogger.info(category = Category.levelPlay) { "~Rewarded onAdAvailable: $adInfo" }
        lastLoadInfo = adInfo
        listeners.values.mapNotNull { it.get() }.forEach { it.onAdReady(adInfo) }
    }

    /**
     * Listeners are not notified. Clearing the cache only stops later add() calls from reporting
     * an ad that is gone.
     */
    override fun onAdUnavailable() {
        XMediatorLogger.info(category = Category.levelPlay) { "~Rewarded onAdUnavailable" }
        lastLoadInfo = null
    }

    /**
     * The SDK offers one shared listener, so each show-time event from here on reaches every live
     * listener, whichever one showed the ad.
     */
    override fun onAdOpened(adInfo: AdInfo?) {
        XMediatorLogger.debug(category = Category.levelPlay) { "~Rewarded onAdOpened: $adInfo" }
        listeners.values.mapNotNull { it.get() }.forEach { it.onAdOpened(adInfo) }
    }

    override fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?) {
        XMediatorLogger.warning(category = Category.levelPlay) { "~Rewarded onAdShowFailed: error=$error, adInfo=$adInfo" }
        listeners.values.mapNotNull { it.get() }.forEach { it.onAdShowFailed(error, adInfo) }
    }

    override fun onAdImpression(impressionData: ImpressionData) {
        XMediatorLogger.info(category = Category.levelPlay) { "~Rewarded onAdImpression: impressionData=$impressionData" }
        listeners.values.mapNotNull { it.get() }.forEach { it.onAdImpression(impressionData) }
    }

    override fun onAdClicked(placement: Placement, adInfo: AdInfo?) {
        XMediatorLogger.debug(category = Category.levelPlay) { "~Rewarded onAdClicked: placement=$placement, adInfo=$adInfo" }
        listeners.values.mapNotNull { it.get() }.forEach { it.onAdClicked(placement, adInfo) }
    }

    override fun onAdRewarded(placement: Placement?, adInfo: AdInfo?) {
        XMediatorLogger.info(category = Category.levelPlay) {
            "~Rewarded onAdRewarded: placement=$placement, adInfo=$adInfo"
        }
        listeners.values.mapNotNull { it.get() }.forEach { it.onAdRewarded(placement, adInfo) }
    }

    override fun onAdClosed(adInfo: AdInfo?) {
        XMediatorLogger.debug(category = Category.levelPlay) { "~Rewarded onAdClosed: $adInfo" }
        listeners.values.mapNotNull { it.get() }.forEach { it.onAdClosed(adInfo) }
    }

    /**
     * The key is the listener's hashCode, so two listeners with equal hash codes share one slot,
     * and the later add() replaces the earlier.
     */
    private fun id(listener: LevelPlayRewardedListenerCallbacks): String = listener.hashCode().toString()
}
