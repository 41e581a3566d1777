/*
 * Holds the init response that Gson maps from snake_case JSON keys, and turns it into the domain
 * InitResponse2. Each nested DTO converts itself through its own mapping method.
 * toInitConfiguration fills the gaps left by absent optional keys. The toggles are not carried
 * into InitResponse2 and are read separately through getToggles.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.consent.EconomicArea
import com.drabenex.xmediator.core.utils.logging.config.LoggersConfiguration
import com.google.gson.annotations.SerializedName
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * The fields are private, so getToggles and toInitConfiguration are the only ways to read them.
 * The short keys ar and sbic feed the ad repository and instance caching sections.
 */
internal data class InitResponseDTO(
    @SerializedName("session_id") private var sessionId: String,
    @SerializedName("partners") private var partners: List<PartnerInitDto>,
    @SerializedName("init_timeout") private var initTimeout: Long,
    @SerializedName("auction_timeout") private var auctionTimeout: Long,
    @SerializedName("stats") private var stats: StatsDTO,
    @SerializedName("retry_load") private var retryLoadConfigurationDTO: RetryLoadDTO?,
    @SerializedName("toggles") private var toggles: Set<String>,
    @SerializedName("economic_area") private var economicArea: String?,
    @SerializedName("buffering") private var bufferConfiguration: BufferConfigurationDto?,
    @SerializedName("remote_config") private var remoteConfig: Map<String, Any>,
    @SerializedName("enable_local_logs") private var enableLocalLogs: Boolean,
    @SerializedName("is_test_device") private var isTestDevice: Boolean,
    @SerializedName("sleep_duration") private var sleepDuration: Long?,
    @SerializedName("max_session_background_time") private var maxSessionBackgroundTime: Long?,
    @SerializedName("ab_tests") private var abTests: List<AbTestDTO>?,
    @SerializedName("ar") private var adRepositoryConfig: AdRepositoryConfigDTO?,
    @SerializedName("mappings") private var mappings: Map<String, MappingDTO>?,
    @SerializedName("sbic") private var instanceCachingConfig: InstanceCachingConfigDTO?,
    @SerializedName("events") private var eventsConfig: EventsConfigDTO?,
    @SerializedName("loggers") private var loggersConfiguration: LoggersConfigDTO?,
) {

    // Returns the raw toggle names unconverted, because toInitConfiguration leaves them out.
    fun getToggles(): Set<String> {
        return toggles
    }

    // Passes arguments to InitResponse2 by position, so their order must match its constructor. An
    // absent sleep_duration becomes 10000, absent mappings become an empty map, and absent loggers
    // become the disabled configuration. max_session_background_time is read as milliseconds, so
    // 90000 becomes a 90-second Duration. Other absent sections stay null.
    fun toInitConfiguration(): InitResponse2 = InitResponse2(
        sessionId,
        partners.map { partner: PartnerInitDto -> partner.toDomain() },
        initTimeout,
        auctionTimeout,
        stats.toDomain(),
        retryLoadConfigurationDTO?.toConfiguration(),
        economicArea?.let { EconomicArea(it) },
        bufferConfiguration?.toConfiguration(),
        remoteConfig,
        enableLocalLogs,
        isTestDevice,
        sleepDuration ?: 10000,
        maxSessionBackgroundTime?.toDuration(DurationUnit.MILLISECONDS),
        abTests?.map { it.toAdapterInfo() },
        adRepositoryConfig?.toDomain(),
        mappings?.mapValues { it.value.toDomain() } ?: emptyMap(),
        instanceCachingConfig?.toCachingConfig(),
        eventsConfig?.toEventsConfig(),
        loggersConfiguration?.toLoggersConfiguration() ?: LoggersConfiguration.disabled
    )
}
