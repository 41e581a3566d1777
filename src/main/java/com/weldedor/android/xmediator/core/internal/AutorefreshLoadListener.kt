/*
 * Turns each ad the network reloads on its own into a new load of the banner. The stored load
 * result is copied with a fresh lifecycle id, logged, reported to the notifier service and passed
 * to the banner's listener. A failed reload is only logged, under the first load's lifecycle id.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.Level

/**
 * Listens to a banner adapter whose network refreshes the ad by itself: each new ad counts as a
 * new load of the banner, under a new lifecycle id.
 */
internal class AutorefreshLoadListener(
    private val banner: Banner,
    private val adapter: BannerAdapter,
    private val loadResult: InternalLoadResult,
    private val adTypeLogger: AdTypeLogger,
    private val notifierService: AdNotifierService,
    private val uuidGenerator: UuidGenerator,
) : LoadableListener {
    /**
     * A null creative id becomes an empty string, so both overloads take the same path.
     */
    override fun onLoaded(info: AdapterLoadInfo) = onLoaded(info.creativeId.orEmpty())

    override fun onLoaded(creativeId: String) {
        // Only lifecycleId changes. The original loadResult is never modified, so every refresh
        // copies from the same first load.
        val refreshed = loadResult.copy(lifecycleId = uuidGenerator.generate())
        adTypeLogger.log(Level.INFO) { "(lid:${refreshed.lifecycleId}) Network autorefresh loaded ${adapter.javaClass.simpleName}" }
        notifierService.onLoadResult(refreshed)
        // The listener is optional; without one, the notifier service still gets the result.
        banner.listener?.onLoaded(refreshed.toAdInfo())
    }

    override fun onFailedToLoad(adapterLoadError: AdapterLoadError) {
        adTypeLogger.log(Level.WARN) { "(lid:${loadResult.lifecycleId}) Network autorefresh failed: $adapterLoadError" }
    }
}
