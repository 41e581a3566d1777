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

    /**
     * The server's "retry_load" backoff, or, without one, 3 s growing 4 times per retry up to 48 s.
     */
    val autoloadRetryConfig: RetryPolicies.BackoffConfig
        get() = SdkState.retryLoadConfiguration ?: RetryPolicies.BackoffConfig(3000L, 48000L, 4.0)

    /** How long a waterfall request under pacing sleeps: the init response's pacing sleep, 0 before one. */
    val pacing get() = PacingConfig(SdkState.timeouts?.pacingSleepDuration ?: 0L)

    /** How long the client bids of a load may take: the init response's auction timeout, 0 before one. */
    val prebidSettings get() = PrebidSettings(SdkState.timeouts?.auctionTimeout ?: 0L)

    /** How long the server bid params of a load may take: the same auction timeout. */
    fun serverBidding() = prebidSettings
}

/**
 * Zero until an init response gives the auction timeout.
 */
internal data class PrebidSettings(val timeout: Long)

/**
 * Both periods are in days.
 */
internal data class StatsConfig(val retentionPeriod: Int, val histogramPeriod: Int)

/**
 * Zero until an init response gives a pacing sleep.
 */
internal data class PacingConfig(val sleepMillis: Long)
