package com.weldedor.android.xmediator.core.internal

/**
 * The ad configuration that the last init gave.
 */
internal object AdConfigRepository {
    /**
     * The server's "retry_load" backoff, or, without one, 3 s growing 4 times per retry up to 48 s.
     */
    val autoloadRetryConfig: RetryPolicies.BackoffConfig
        get() = SdkState.retryLoadConfiguration ?: RetryPolicies.BackoffConfig(3000L, 48000L, 4.0)
}
