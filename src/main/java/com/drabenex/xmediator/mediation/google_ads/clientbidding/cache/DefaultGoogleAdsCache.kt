/*
 * Keeps one result of type T per placement id in a ConcurrentHashMap, and logs each stored value,
 * each cache hit and each removal. A later save for the same placement replaces the earlier value.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding.cache

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.google_ads.utils.googleC2S
import java.util.concurrent.ConcurrentHashMap

internal class DefaultGoogleAdsCache<T : Any> : GoogleAdsCache<T> {
    private val entries = ConcurrentHashMap<String, T>()

    override operator fun get(placement: String): T? {
        // Only a hit is logged; a miss returns null silently.
        return entries[placement]?.also {
            XMediatorLogger.info(Category.googleC2S) { "Returning cached ad result for $placement" }
        }
    }

    override fun remove(placement: String): Boolean {
        XMediatorLogger.info(Category.googleC2S) { "Removing ad result for $placement" }
        // Returns true only when an entry was actually present and removed.
        return entries.remove(placement) != null
    }

    override fun save(placement: String, o: T) {
        XMediatorLogger.info(Category.googleC2S) { "Storing ad result for $placement" }
        entries[placement] = o
    }
}
