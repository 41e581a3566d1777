/*
 * Relays a loaded banner adapter's show callbacks. Clicks go to the ad's notifier first and then
 * to the banner's listener, while shown, dismissed and show-failure events are only logged. A
 * network impression is always logged, but it counts as the banner's impression only when the load
 * result uses network callbacks and the adapter is network impression aware.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.useNetworkCallback
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.Level
import com.weldedor.android.xmediator.core.banner.BannerAd

/**
 * The loaded banner adapter's show events: clicks, and the network's impression when the network
 * reports it instead of the SDK's viewability tracking.
 */
internal class BannerShowListener(
    private val banner: Banner,
    private val bannerAd: BannerAd,
    private val loadResult: InternalLoadResult,
    private val adTypeLogger: AdTypeLogger,
) : AdapterShowListener {
    /**
     * The banner's uuid; the tracker log entries below are built from this listener.
     */
    val id: String get() = banner.uuid

    override fun onShowed() = adTypeLogger.log(Level.DEBUG, BannerImpressionTrackerLog(this) { "onShowed" })

    override fun onClicked() {
        bannerAd.adNotifier.onClick()
        banner.listener?.onClicked()
    }

    override fun onDismissed() = adTypeLogger.log(Level.DEBUG, BannerImpressionTrackerLog(this) { "onDismissed" })

    override fun onFailedToShow(adapterShowError: AdapterShowError) =
        adTypeLogger.log(Level.WARN, BannerImpressionTrackerLog(this) { "onFailedToShow: $adapterShowError" })

    /**
     * Both overloads share reportNetworkImpression; this one passes null as the impression info.
     */
    override fun onNetworkImpression() = reportNetworkImpression(null)

    override fun onNetworkImpression(info: AdapterImpressionInfo) = reportNetworkImpression(info)

    private fun reportNetworkImpression(info: AdapterImpressionInfo?) {
        adTypeLogger.log(Level.DEBUG, BannerImpressionTrackerLog(this) { "Network impression" })
        // Both checks must pass. For example, a network-impression-aware adapter whose load result
        // does not use network callbacks gets only the debug line above and reports nothing.
        if (!(useNetworkCallback(loadResult) && bannerAd.adapter.networkImpressionAware)) return
        adTypeLogger.log(Level.INFO, BannerImpressionLog(loadResult, bannerAd))
        bannerAd.reportImpression(info)
    }
}
