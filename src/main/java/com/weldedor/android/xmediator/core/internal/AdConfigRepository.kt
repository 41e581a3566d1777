package com.weldedor.android.xmediator.core.internal

/**
 * The ad configuration the SDK runs with, for the caches, fillers and the stats database to read.
 */
internal object AdConfigRepository {
    /** Periods in days: rows older than retentionPeriod are trimmed, the histogram covers histogramPeriod. */
    val statsConfig = StatsConfig(retentionPeriod = 30, histogramPeriod = 7)
}

internal data class StatsConfig(val retentionPeriod: Int, val histogramPeriod: Int)
