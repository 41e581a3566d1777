/*
 * Pairs a cached placement instance with its load info and orders entries by instance value,
 * highest first. Ties fall back to a creation counter shared by all entries, so two distinct
 * entries never compare as equal and a sorted collection keeps both. equals and hashCode, by
 * contrast, use only the two wrapped values. CacheLoadResult is a nested holder with its own
 * value-based equality.
 */
package com.weldedor.android.xmediator.core.internal

import java.util.concurrent.atomic.AtomicLong

internal class PrioritizedCacheEntry(
    val cacheAdInfo: PlacementInstance,
    val cacheLoadInfo: CacheLoadInfo,
) : Comparable<PrioritizedCacheEntry> {
    /**
     * Drawn from the shared AtomicLong when the entry is built, so each entry gets a distinct,
     * increasing number even when entries are created on several threads.
     */
    private val creationOrder = nextCreationOrder.getAndIncrement()

    override fun compareTo(other: PrioritizedCacheEntry): Int {
        // The arguments are swapped so that a higher value sorts first: entries with values 5 and
        // 3 give a negative result for the 5 entry. On a tie, an entry with order 1 ranks ahead of
        // one with order 0.
        val cmp = other.cacheAdInfo.instanceValue.compareTo(cacheAdInfo.instanceValue)
        // Ties are broken by creation order, newest first, so sorted collections keep every entry
        return if (cmp == 0) other.creationOrder.compareTo(creationOrder) else cmp
    }

    private companion object {
        private val nextCreationOrder = AtomicLong()
    }

    override fun toString(): String =
        " $cacheAdInfo adType: ${cacheLoadInfo.internalLoadResult.adType}]"

    /**
     * Ignores creationOrder, so two entries built from equal values are equal here even though
     * compareTo ranks them apart.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrioritizedCacheEntry) return false

        if (cacheAdInfo != other.cacheAdInfo) return false
        if (cacheLoadInfo != other.cacheLoadInfo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = cacheAdInfo.hashCode()
        result = 31 * result + cacheLoadInfo.hashCode()
        return result
    }

    /**
     * Holds a load result with its placement instance; equals and hashCode combine both fields, in
     * the same way as the outer class.
     */
    class CacheLoadResult(
        val internalLoadResult: InternalLoadResult,
        val cacheAdInfo: PlacementInstance,
    ) {
        override fun toString(): String =
            "[cacheAdInfo: $cacheAdInfo adType: ${internalLoadResult.adType}]"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CacheLoadResult) return false

            if (internalLoadResult != other.internalLoadResult) return false
            if (cacheAdInfo != other.cacheAdInfo) return false

            return true
        }

        override fun hashCode(): Int {
            var result = internalLoadResult.hashCode()
            result = 31 * result + cacheAdInfo.hashCode()
            return result
        }
    }
}
