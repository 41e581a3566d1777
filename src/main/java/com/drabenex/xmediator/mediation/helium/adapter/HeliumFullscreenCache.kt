/*
 * Holds loaded Chartboost Mediation fullscreen ads process-wide, keyed by placement name, with
 * each ad stored alongside its price and an optional load id. get, put and remove each log and
 * then act on a ConcurrentHashMap, so each placement has at most one entry. get does not remove
 * the entry; callers must call remove explicitly.
 */
package com.drabenex.xmediator.mediation.helium.adapter

import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationFullscreenAd
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.helium.utils.helium
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

internal object HeliumFullscreenCache {

    data class FullscreenCached(
        val fullscreen: ChartboostMediationFullscreenAd,
        val price: Double,
        val loadId: String?
    )

    /**
     * One entry per placement; a later put for the same placement overwrites the earlier ad.
     */
    private val cache: ConcurrentMap<String, FullscreenCached> = ConcurrentHashMap()

    fun get(placement: String): FullscreenCached? {
        /**
         * Logs only on a hit; a miss returns null silently.
         */
        return cache[placement]?.also {
            XMediatorLogger.info(Category.helium) { getCachedLog(placement) }
        }
    }

    fun put(
        placement: String,
        ad: FullscreenCached
    ) {
        XMediatorLogger.info(Category.helium) { putLog(placement) }
        cache[placement] = ad
    }

    fun remove(
        placement: String,
    ) {
        XMediatorLogger.info(Category.helium) { removeLog(placement) }
        // Removing a placement that is not cached changes nothing, but the removal is still
        // logged.
        cache.remove(placement)
    }

}

private fun getCachedLog(placement: String) = "Fullscreen cache hit for placement $placement"

private fun putLog(placement: String) = "Caching fullscreen ad for placement $placement"

private fun removeLog(placement: String) = "Removing cached fullscreen ad for placement $placement"
