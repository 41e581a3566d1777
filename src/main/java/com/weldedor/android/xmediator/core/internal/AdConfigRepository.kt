package com.weldedor.android.xmediator.core.internal

/**
 * The ad configuration the SDK runs with, for the caches, fillers and the stats database to read.
 */
internal object AdConfigRepository {
    /** The init response's ad repository configuration; null until an init gives one. */
    var adRepositoryConfig: AdRepositoryConfig? = null

    /** Periods in days: rows older than retentionPeriod are trimmed, the histogram covers histogramPeriod. */
    val statsConfig = StatsConfig(retentionPeriod = 30, histogramPeriod = 7)

    /** Without an ad repository configuration no placement is cached. */
    fun sessionParams(): AdRepositoryConfig = adRepositoryConfig ?: AdRepositoryConfig(emptyList(), null, null)
}

internal data class StatsConfig(val retentionPeriod: Int, val histogramPeriod: Int)
