/*
 * Holds the parsed result of an initialization call: session identity, partner requests, timeouts,
 * and optional sections that configure retries, buffering, caching, events, A/B tests, network
 * mappings and logging.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.consent.EconomicArea
import com.drabenex.xmediator.core.utils.logging.config.LoggersConfiguration
import kotlin.time.Duration

/**
 * Equality, hashCode and copy use all nineteen properties, and nullable ones stand for sections
 * the response may lack. The toString override replaces the generated one, so any property added
 * here must also be added to it by hand, or it will be missing from logs. Because it prints
 * remoteConfig and mappings in full, the output can be long. initTimeout, auctionTimeout and
 * pacingSleepDuration are plain Longs with no unit in the type, while maxSessionBackgroundTime is
 * a Duration.
 */
internal data class InitResponse2(
    val sessionId: String,
    val partners: List<BidRequest>,
    val initTimeout: Long,
    val auctionTimeout: Long,
    val stats: StatsSettings,
    val retryLoadConfiguration: RetryPolicies.BackoffConfig?,
    val economicArea: EconomicArea?,
    val bufferConfiguration: BufferConfiguration?,
    val remoteConfig: Map<String, Any>,
    val enableLocalLogs: Boolean,
    val isTestDevice: Boolean,
    val pacingSleepDuration: Long,
    val maxSessionBackgroundTime: Duration?,
    val abTests: List<AbTest>?,
    val adRepositoryConfig: AdRepositoryConfig?,
    val mappings: Map<String, MediationNetworkMapping>,
    val instanceCachingConfig: InstanceCachingConfig?,
    val eventsConfig: EventsConfig?,
    val loggersConfiguration: LoggersConfiguration,
) {

    // Printed under the name "InitResponse"
    override fun toString(): String =
        "InitResponse(sessionId=$sessionId, partners=$partners, initTimeout=$initTimeout, " +
            "auctionTimeout=$auctionTimeout, stats=$stats, retryLoadConfiguration=$retryLoadConfiguration, " +
            "economicArea=$economicArea, bufferConfiguration=$bufferConfiguration, remoteConfig=$remoteConfig, " +
            "enableLocalLogs=$enableLocalLogs, isTestDevice=$isTestDevice, pacingSleepDuration=$pacingSleepDuration, " +
            "maxSessionBackgroundTime=$maxSessionBackgroundTime, abTests=$abTests, " +
            "adRepositoryConfig=$adRepositoryConfig, mappings=$mappings, " +
            "instanceCachingConfig=$instanceCachingConfig, eventsConfig=$eventsConfig, " +
            "loggersConfiguration=$loggersConfiguration)"
}
