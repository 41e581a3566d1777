/*
 * Keeps one fullscreen ad for a placement loaded over and over. Each load swaps in a fresh wrapper
 * that reports back through the listener callbacks. A load failure schedules another load through
 * the backoff, and a dismissal or a show failure reloads at once. The eCPM stays 0 until it is
 * known; for a fast instance it arrives later from the eCPM service.
 */
package com.weldedor.android.xmediator.core.fullscreen

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.domain.context.NotifiedEcpmService
import com.weldedor.android.xmediator.core.internal.BackoffRetry

private val Category.Companion.autoloadingAd: Category
    get() = Category("AUTOLOADING-AD")

class AutoLoadingFullscreen<T>(
    private val fullscreenWrapperFactory: FullscreenWrapperFactory<T>,
    private val placementId: String,
    private val retry: BackoffRetry,
    private val notifiedEcpmService: NotifiedEcpmService,
) : AutoLoadingFullscreenListener {
    // Null until the first load, then replaced on every load.
    private var wrapper: FullscreenWrapper<T>? = null
    var ecpm: Float = 0f
        private set
    val isReady: Boolean get() = wrapper?.isReady ?: false

    fun load() {
        log("started loading")
        // The old wrapper is destroyed before the new one is created, so it is not left behind
        // when the reference is overwritten.
        wrapper?.destroy()
        // Reset so a stale value cannot rank this ad while the new wrapper is still loading.
        ecpm = 0f
        wrapper = fullscreenWrapperFactory.create(placementId, this)
        wrapper?.load()
    }

    fun log(message: String) {
        XMediatorLogger.info(Category.autoloadingAd) {
            "$placementId $message"
        }
    }

    private fun logDebug(message: String) {
        XMediatorLogger.debug(Category.autoloadingAd) {
            "$placementId $message"
        }
    }

    override fun onLoaded(loadResult: LoadResult) {
        log("loaded. lid: ${loadResult.lifecycleId}, wid: ${loadResult.waterfallId}")
        // A fast instance is recognised only by the waterfall_type extra being exactly FAST; any
        // other or missing value takes the normal path.
        val isFastInstance = loadResult.extras["waterfall_type"] ==
                "FAST"
        if (isFastInstance) {
            log("fast instance loaded")
            ecpm = 0f
            // The eCPM of a fast instance is delivered later by the eCPM service
            notifiedEcpmService.subscribe(placementId) { ecpm ->
                updateEcpm(ecpm)
            }
        } else {
            val success = loadResult.successResultOrNull()
            // A non-success result or a missing eCPM both leave the value at 0, which ranks this
            // ad lowest when shown by best eCPM.
            ecpm = success?.ecpm ?: 0f
        }
        retry.reset()
    }

    override fun onDismissed() {
        log("ad was dismissed")
        load()
    }

    override fun onFailedToLoad() {
        log("failed to load")
        // Unlike dismissal or show failure, a load failure reloads only when the backoff decides
        // to run the block.
        retry.retry {
            logDebug("will retry")
            load()
        }
    }

    override fun onFailedToShow() {
        log("failed to show")
        load()
    }

    fun show(activity: Activity, adSpace: String?) {
        wrapper?.show(activity, adSpace)
    }

    private fun updateEcpm(ecpm: Float) {
        this.ecpm = ecpm
        logDebug("update ecpm")
        // Unsubscribing on the first notified value means each fast-instance load takes exactly
        // one eCPM update.
        notifiedEcpmService.unsubscribe(placementId)
    }

}
