/*
 * Lazily formats a log line with the cache's observer count, which prints as null when
 * currentObservers returns null.
 */
package com.weldedor.android.xmediator.core.internal

internal class ObserverCountMessage(
    private val notifier: AdCache2,
    private val observed: PrioritizedCacheEntry,
) : () -> String {
    override fun invoke() = "notify ${notifier.currentObservers()?.size} observers added $observed"
}
