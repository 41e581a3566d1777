package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import kotlinx.coroutines.CoroutineScope

internal class AdRequestController(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val coroutineScope: CoroutineScope,
    private val waterfallResultProvider: WaterfallResultProvider,
    private val adNotifier: AdNotifier,
    private val uuid: String,
    private val adTypeLogger: AdTypeLogger,
    private val appVisibilityState: AppVisibilityState
) {
    /**
     * Mutable per-request state, written from outside without synchronization.
     */
    var adState: AdState? = null
    var currentRequest: AdRequest? = null
    var impressionInfo: AdapterImpressionInfo? = null
    var isReady: Boolean = false
    var networkName: String? = null

    companion object {
        /**
         * Empty string when the name is null, so messages read cleanly with or without a network,
         * e.g. "Network: (x). ".
         */
        private fun networkPrefix(networkName: String?) = networkName?.let { "Network: ($networkName). " } ?: ""
    }
}
