package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InitSettings

/**
 * What the last successful init set up, for the rest of the SDK to read. Null until then.
 */
internal object SdkState {
    var initSettings: InitSettings? = null
    var sessionId: String? = null
    var timeouts: TimeoutConfig? = null
    var stats: StatsSettings? = null
    /**
     * partners starts as an empty list rather than null, so it can be iterated before init; tests
     * assign it directly.
     */
    var partners: List<BidRequest> = emptyList()
    var retryLoadConfiguration: RetryPolicies.BackoffConfig? = null
    var retryConfiguration: RetryPolicies.BackoffConfig? = null
    var abTests: List<AbTest>? = null
    var instanceCachingConfig: InstanceCachingConfig? = null
    var eventsConfig: EventsConfig? = null
}
