/*
 * Keeps one replaceable set of toggle names; every flag below is a getter or function that asks on
 * whether its exact name is in the current set. Assigning internalToggles therefore switches every
 * flag together, and a name absent from the set, as with the empty starting set, reads false. The
 * per-network functions build the name from a fixed prefix and the caller's network string before
 * the same lookup.
 */
package com.drabenex.xmediator.core.utils

/**
 * Feature flags: each flag is on when the server's toggle set (from the init response) holds its
 * name. Flags are read at each access, so they follow the latest set.
 */
object XMediatorToggles {
    /**
     * Starts empty, so each flag reads false until a set is assigned; assigning replaces the whole
     * set instead of adding to it.
     */
    var internalToggles: Set<String> = emptySet()

    /**
     * Returns the current set object itself, not a copy.
     */
    val all: Set<String> get() = internalToggles

    /**
     * Exact, case-sensitive lookup: a set holding "Use_Top_Activity" leaves useTopActivity false.
     */
    private fun on(name: String) = name in internalToggles

    /**
     * A caller that stores a flag's value in a variable keeps that value even after the set
     * changes.
     */
    val useTopActivity get() = on("use_top_activity")
    val sendCacheReport get() = on("send_cache_report")
    val isInstanceSoftTimeoutEnabled get() = on("instance_soft_timeout_enabled")
    val isBackgroundPostbidEnabled get() = on("background_postbid_enabled")
    val isFastFirstImpressionEnabled get() = on("fast_first_impression_enabled")
    val ffiLegacyComparisonEnabled get() = on("ffi_legacy_comparison_enabled")
    val clearTimeControlCallbackOnCancel get() = on("clear_time_control_callback_on_cancel")
    val isInstanceCachingEnabled get() = on("instance_caching_enabled")
    val isInstanceCachingAlreadyLoadedEnabled get() = on("instance_caching_already_loaded_enabled")
    val isInstanceCachingDiscardedReportingEnabled get() = on("instance_caching_discarded_reporting_enabled")
    val isCleanWaterfallCacheEnabled get() = on("clean_waterfall_cache_enabled")
    val adRepository_1_0 get() = on("ad_repository_1_0")
    val adRepositoryResetRetryOnClose get() = on("ad_repository_reset_retry_on_close")
    val isAdRepositoryMemoryAwareLimiter get() = on("ad_repository_memory_aware_limiter")
    val isAdRepositoryMemoryAwareCache get() = on("ad_repository_memory_aware_cache")
    val isAdRepositoryDelayBannerConsume get() = on("ad_repository_delay_banner_consume")
    val filterSkippedClientBids get() = on("filter_skipped_client_bids")
    val reportedEcpmOverride get() = on("reported_ecpm_override")
    val isIgnoreReportedEcpmZeroEnabled get() = on("ignore_reported_ecpm_zero_enabled")
    val isPopulateExtrasEnabled get() = on("populate_extras_enabled")
    val carrierInfoEnabled get() = on("carrier_info_enabled")
    val xifaInAdapterEnabled get() = on("xifa_in_adapter_enabled")
    val doNotSellFalseOnNull get() = on("do_not_sell_false_on_null")
    /**
     * These few flags are functions instead of properties but behave the same: each call reads the
     * current set.
     */
    fun isConsentResolverEnabled() = on("consent_resolver_enabled")
    fun isCMPConsentStringEnabled() = on("cmp_consent_string_enabled")
    val legacyNotificationsDisabled get() = on("legacy_notifications_disabled")
    val isDynamicStatsEnabled get() = on("dynamic_stats_enabled")
    val isClientSessionIdForStatsEnabled get() = on("client_session_id_for_stats_enabled")
    val clientSessionResetDisabled get() = on("client_session_reset_disabled")
    val isSendReportsRetryEnabled get() = on("send_reports_retry_enabled")
    val isRemoteLoggingDisabled get() = on("remote_logging_disabled")
    val forceTestDevice get() = on("force_test_device")
    val initErrorTrackingEnabled get() = on("init_error_tracking_enabled")
    val trackingErrorEnabled get() = on("tracking_error_enabled")
    val isApplicationErrorTrackingEnabled get() = on("application_error_tracking_enabled")
    val mediationNameMappingsCacheEnabled get() = on("mediation_name_mappings_cache_enabled")
    val resetMediationNameMappingsCache get() = on("reset_mediation_name_mappings_cache")
    val liveTestingEnabled get() = on("live_testing_enabled")
    val isDebuggerSuiteEnabled get() = on("debugger_suite_enabled")
    val isDebuggerSuiteShakeDetectionEnabled get() = on("debugger_suite_shake_detection_enabled")
    fun isDebuggingSuiteToolsEnabled() = on("debugging_suite_tools_enabled")
    val debuggingSuiteHeliumAdapters get() = on("debugging_suite_helium_adapters")
    val isDebuggingSuiteHeliumMetaAdapterEnabled get() = on("debugging_suite_helium_meta_adapter_enabled")
    val isMetaViaAdMobDebugEnabled get() = on("meta_via_admob_debug_enabled")
    val fullscreenCheckAdapterIsReady get() = on("fullscreen_check_adapter_is_ready")
    val fullscreenRelaxedStateMachineEnabled get() = on("fullscreen_relaxed_state_machine_enabled")
    val isFullscreenScreenshotsReportEnabled get() = on("fullscreen_screenshots_report_enabled")
    val isAllowBannerReloadingEnabled get() = on("allow_banner_reloading_enabled")
    val isAllowBannerDisableAutorefresh get() = on("allow_banner_disable_autorefresh")
    val isBannerBlockDescendantsFocusabilityEnabled get() = on("banner_block_descendants_focusability_enabled")
    val bannerImpressionErrorEnabled get() = on("banner_impression_error_enabled")
    /**
     * Adding a flag means adding a getter with its toggle name here; nothing else in this object
     * lists the names.
     */
    val bannerNetworkMissingImpression get() = on("banner_network_missing_impression")

    /** Per-network flags: the toggle name is the flag's name followed by the network name. */
    fun ioDispatcherNetworkEnabled(network: String) = on("io_dispatcher_network_$network")
    /**
     * E.g. network "alpha" reads toggle "ad_repo_io_dispatcher_network_alpha"; the string goes in
     * as passed, so its case must match.
     */
    fun adRepoIODispatcherNetworkEnabled(network: String) = on("ad_repo_io_dispatcher_network_$network")
    fun autorefreshNetworkSdkEnabled(network: String) = on("autorefresh_network_sdk_$network")
    fun trackNetworkSdkFullscreenImpressionEnabled(network: String) = on("track_network_sdk_fullscreen_impression_$network")
    /**
     * With the set {"track_network_sdk_banner_impression_alpha"}, this is true for "alpha" and
     * false for "beta", and the fullscreen variant stays false for both.
     */
    fun trackNetworkSdkBannerImpressionEnabled(network: String) = on("track_network_sdk_banner_impression_$network")
}
