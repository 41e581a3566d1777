/*
 * Holds process-wide LevelPlay switches that only readFrom can change; the defaults shown apply
 * until it runs, and each call overwrites all five from the given init params.
 */
package com.drabenex.xmediator.mediation.levelplay

object LevelPlayToggles {

    var enableDebugLogs: Boolean = false
        private set

    var enableIntegrationTestSuite: Boolean = false
        private set

    var useNewRewardedAPI: Boolean = false
        private set

    var reloadFullscreenEnabled: Boolean = true
        private set

    var trackNetworkState: Boolean = true
        private set

    fun readFrom(initParams: LevelPlayInitParams) {
        enableIntegrationTestSuite = initParams.enableIntegrationTestSuite
        // Stored inverted, so autoReloadFullscreenDisabled = true gives false here.
        reloadFullscreenEnabled = !initParams.autoReloadFullscreenDisabled
        useNewRewardedAPI = initParams.useNewRewardedAPI
        enableDebugLogs = initParams.enableDebugLogs
        trackNetworkState = initParams.trackNetworkState
    }
}
