/*
 * Lazily builds a log line with the registry's observer count, printed as null when absent, and
 * the removed entry count.
 */
package com.weldedor.android.xmediator.core.internal

internal class NotifyObserversLog(
    private val registry: AdCache2,
    private val removedItems: List<PrioritizedCacheEntry>,
) : () -> String {
    override fun invoke(): String = "notify " + registry.currentObservers()?.size + " observers remove " + removedItems.size
}
