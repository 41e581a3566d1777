package com.weldedor.android.xmediator.core.internal

/** The instance cache of a placement that has none: it holds and offers nothing. */
internal val emptyResolver: AdSourceProvider = object : AdSourceProvider {
    override fun isEligible(instanceValues: ArrayList<*>?) = false
    override fun getAdUnits(): List<CacheableConfiguration> = emptyList()
    // Ignored, since there is nothing for a threshold to filter.
    override fun setThreshold(threshold: Float?) = Unit
    // Null for any value, null included, so callers get no bid from a placement without a cache.
    override fun requestBid(instanceValue: InstanceValue?): CacheableConfiguration? = null
    override fun requestFallbackBid(instanceValue: InstanceValue?): CacheableConfiguration? = null
}
