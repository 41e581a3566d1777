/*
 * Parses LevelPlay's init params into a LevelPlayInitParams: the required app key plus five
 * feature flags, each read through one local helper.
 */
package com.drabenex.xmediator.mediation.levelplay

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

data class LevelPlayInitParams(
    val appKey: String,
    val enableIntegrationTestSuite: Boolean,
    val autoReloadFullscreenDisabled: Boolean,
    val useNewRewardedAPI: Boolean,
    val enableDebugLogs: Boolean,
    val trackNetworkState: Boolean,
) {
    companion object {
        /** Fails with InvalidConfiguration when "app_key" is missing or blank; the flags are "true" strings or booleans. */
        fun createFrom(params: Map<String, Any?>): Either<AdapterLoadError, LevelPlayInitParams> {
            val appKey = params["app_key"]?.toString()
            // Returns before any flag is read.
            if (appKey.isNullOrBlank()) return error(AdapterLoadError.InvalidConfiguration)
            // Flags go through toString, so true, "true" or "TRUE" give true and any other value
            // gives false. Only a missing key takes the default. For example, a missing
            // track-network-state key gives true, but "yes" gives false.
            fun flag(key: String, default: Boolean = false) = params[key]?.toString()?.toBoolean() ?: default
            return success(
                LevelPlayInitParams(
                    appKey = appKey,
                    enableIntegrationTestSuite = flag("adapter_levelplay_enable_integration_test_suite"),
                    autoReloadFullscreenDisabled = flag("adapter_levelplay_auto_reload_fullscreen_disabled"),
                    useNewRewardedAPI = flag("adapter_levelplay_use_new_rewarded_api"),
                    enableDebugLogs = flag("adapter_levelplay_enable_debug_logs"),
                    trackNetworkState = flag("adapter_levelplay_track_network_state", default = true),
                )
            )
        }
    }
}
