/*
 * Routes the demand-only rewarded SDK's events, which carry only an instance id, to the one
 * RewardedAdapterListener registered for that id. An adapter registers to claim an id and
 * unregisters to free it. Events for unregistered ids are dropped.
 */
package com.drabenex.xmediator.mediation.ironsource

import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener
import java.util.concurrent.ConcurrentHashMap

/** The SDK's one rewarded listener: routes each event to the adapter registered for its instance id. */
internal object IronSourceRewardedManager : ISDemandOnlyRewardedVideoListener {
    /**
     * Holds at most one listener per instance id. putIfAbsent and two-argument remove make each
     * update a single atomic step. Registering the same listener twice returns true.
     */
    private val adapters = ConcurrentHashMap<String, RewardedAdapterListener>()

    /** False if another adapter holds the instance id. */
    fun registerAdapter(instanceId: String, listener: RewardedAdapterListener): Boolean =
        adapters.putIfAbsent(instanceId, listener).let { it == null || it === listener }

    /**
     * Removes the entry only while the id is still held by this listener, so a rejected adapter
     * can't evict the registered one.
     */
    fun unregisterAdapter(instanceId: String, listener: RewardedAdapterListener) {
        adapters.remove(instanceId, listener)
    }

    /**
     * Every override looks the listener up when the event arrives, so an adapter unregistered
     * before a callback receives nothing.
     */
    override fun onRewardedVideoAdLoadSuccess(instanceId: String) { adapters[instanceId]?.onRewardedVideoAdLoadSuccess(instanceId) }
    override fun onRewardedVideoAdLoadFailed(instanceId: String, error: IronSourceError) { adapters[instanceId]?.onRewardedVideoAdLoadFailed(instanceId, error) }
    override fun onRewardedVideoAdOpened(instanceId: String) { adapters[instanceId]?.onRewardedVideoAdOpened(instanceId) }
    override fun onRewardedVideoAdClosed(instanceId: String) { adapters[instanceId]?.onRewardedVideoAdClosed(instanceId) }
    override fun onRewardedVideoAdShowFailed(instanceId: String, error: IronSourceError) { adapters[instanceId]?.onRewardedVideoAdShowFailed(instanceId, error) }
    override fun onRewardedVideoAdClicked(instanceId: String) { adapters[instanceId]?.onRewardedVideoAdClicked(instanceId) }
    override fun onRewardedVideoAdRewarded(instanceId: String) { adapters[instanceId]?.onRewardedVideoAdRewarded(instanceId) }
}
