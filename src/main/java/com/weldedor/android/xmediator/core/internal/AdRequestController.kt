/*
 * Tracks a banner's viewability and forwards the resulting impression to a delegate. start stores
 * the delegate and reads the load result from waterfallResultProvider. It then stops if the
 * network reports impressions itself, or else builds a BannerViewabilityTracker that is handed an
 * ImpressionResultHandler bound to this controller. The public mutable fields hold the state that
 * start sets and that the handler can reach through the controller.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.useNetworkCallback
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import kotlinx.coroutines.CoroutineScope

internal class AdRequestController(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val coroutineScope: CoroutineScope,
    val waterfallResultProvider: AdComponent,
    val adNotifier: AdNotifier,
    val uuid: String,
    val adTypeLogger: AdTypeLogger,
    private val appVisibilityState: AppVisibilityState
) {
    var impressionDelegate: ImpressionNotifierDelegate? = null
    var viewabilityTracker: BannerVisibilityListener? = null
    var impressionInfo: AdapterImpressionInfo? = null
    var isReady: Boolean = false
    var adSpace: String? = null

    /**
     * Gives "Network: (X). " for a name X, or an empty string when the name is null, so it can be
     * placed before any log text.
     */
    fun networkPrefix(networkName: String?) = networkName?.let { "Network: ($networkName). " } ?: ""

    /**
     * Tracks the banner's viewability and reports its impression to the delegate, unless the
     * network reports the impression itself.
     */
    @Suppress("UNUSED_PARAMETER")
    fun start(viewable: Viewable, delegate: ImpressionNotifierDelegate, adSpace: String?, networkImpressionAware: Boolean) {
        // Set before the early return, so the delegate is stored even when no tracker is created.
        impressionDelegate = delegate
        val loadResult = waterfallResultProvider.loadResult
        // Tracking is skipped only when both conditions hold, and viewabilityTracker then keeps
        // its previous value.
        if (networkImpressionAware && useNetworkCallback(loadResult)) return
        // Uses the default configuration when the load result carries none.
        val config = loadResult.viewabilityConfiguration ?: ViewabilityConfiguration.DEFAULT
        viewabilityTracker = BannerViewabilityTracker(coroutineDispatchers, coroutineScope, viewable, config, uuid, appVisibilityState)
            .also { it.start(ImpressionResultHandler(this)) }
    }
}
