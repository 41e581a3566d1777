package com.drabenex.xmediator.mediation.helium.adapter

import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdView
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.helium.utils.helium

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

/**
 * Process-scoped cache of loaded Chartboost Mediation banner views, keyed by placement.
 */
object HeliumBannerCache {

    /**
     * Each placement holds at most one banner. Storing another banner for the same placement
     * replaces the earlier one, and the old view is not released here.
     */
    private val cache: ConcurrentMap<String, BannerCached> = ConcurrentHashMap()

    /** Cached banner with its price, winning bid info and optional load id. */
    data class BannerCached(
        val banner: ChartboostMediationBannerAdView,
        val price: Double,
        val winningBidInfo: Map<String, String>,
        val loadId: String?
    )

    /**
     * A read leaves the entry in place, so the same banner is returned again until remove is
     * called.
     */
    fun get(placement: String): BannerCached? {
        val cached = cache[placement]
        if (cached != null) {
            XMediatorLogger.info(Category.helium) { "Banner cache hit for placement $placement" }
        }
        return cached
    }

    fun put(placement: String, ad: BannerCached) {
        XMediatorLogger.info(Category.helium) { "Caching banner for placement $placement" }
        cache[placement] = ad
    }

    /** Removes the entry and returns whether one was present. */
    fun remove(placement: String): Boolean {
        XMediatorLogger.info(Category.helium) { "Removing cached banner for placement $placement" }
        // The result is false when no banner was cached for that placement. This lets a caller
        // tell whether a banner was actually taken out.
        return cache.remove(placement) != null
    }
}
