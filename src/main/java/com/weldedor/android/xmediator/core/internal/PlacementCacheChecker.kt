package com.weldedor.android.xmediator.core.internal

/** Tells whether the ad repository caches ads of a placement. */
internal interface PlacementCacheChecker {
    /**
     * Answers per placement id only; no ad type is consulted.
     */
    fun isCached(placementId: String): Boolean
}
