package com.drabenex.xmediator.mediation.applovin.utils

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * Tracks which instance key is currently held by a live ad; values are weak, so a collected ad
 * frees its key without explicit removal.
 */
internal class MaxPreloadedAd<InstanceAd> {
    private val instanceAds = ConcurrentHashMap<String, WeakReference<InstanceAd>>()

    /**
     * Adds instance if not in use.
     *
     * @param instanceKey The identifier for accessing the instance.
     * @param instanceAd The instance to add.
     * @return `true` if the instance was successfully added, `false` otherwise.
     */
    internal fun addInstanceInUse(
        instanceKey: String,
        instanceAd: InstanceAd
    ): Boolean {
        // A key whose weak reference has been cleared counts as free and is overwritten below.
        val adAlreadyInUse = instanceAds.containsKey(instanceKey) && instanceAds[instanceKey]?.get() != null
        if (adAlreadyInUse) return false
        XMediatorLogger.debug(category = Category.max) {
            "MaxPreloadedAd: Instance Key: $instanceKey added in use"
        }
        // The check and this write are separate steps, so two concurrent callers can both pass the
        // check for the same key.
        instanceAds[instanceKey] = WeakReference(instanceAd)
        return true
    }

    /**
     * Removes the instance from being in use.
     *
     * @param instanceKey The identifier for accessing the instance.
     * @param instanceAd The instance to be removed.
     */
    internal fun removeInstance(
        instanceKey: String,
        instanceAd: InstanceAd
    ) {
        // Only the ad that holds the key can release it; another ad passing the same key leaves
        // the entry in place.
        val isAdInUse = instanceAds.containsKey(instanceKey) && instanceAds[instanceKey]?.get()?.equals(instanceAd) == true
        if (isAdInUse) {
            XMediatorLogger.debug(category = Category.max) {
                "MaxPreloadedAd: Instance Key: $instanceKey removed"
            }
            instanceAds.remove(instanceKey)
        }
    }
}
