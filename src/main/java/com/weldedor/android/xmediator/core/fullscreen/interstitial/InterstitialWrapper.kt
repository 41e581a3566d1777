/*
 * Adapts one Interstitial to the FullscreenWrapper contract that the auto-loading pool drives. The
 * init block installs a listener on the delegate that fans events out two ways. Show-side events
 * and fills go to eventNotifier, tagged with placementId, for the app's listeners. Fills, load
 * failures, show failures and dismissals go to autoLoadingFullscreenListener so the pool can load
 * again. isReady, load, show and destroy pass straight to the delegate.
 */
package com.weldedor.android.xmediator.core.fullscreen.interstitial

import android.app.Activity
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.core.api.InterstitialAds
import com.weldedor.android.xmediator.core.fullscreen.AutoLoadingFullscreenListener
import com.weldedor.android.xmediator.core.fullscreen.FullscreenEventNotifier
import com.weldedor.android.xmediator.core.fullscreen.FullscreenWrapper

/**
 * Drives one [Interstitial] of a placement and forwards its events to the pool's listeners and
 * to the auto-loading pool.
 */
class InterstitialWrapper(
    private val placementId: String,
    private val autoLoadingFullscreenListener: AutoLoadingFullscreenListener,
    private val eventNotifier: FullscreenEventNotifier<InterstitialAds.Listener>,
    private val delegate: Interstitial,
) : FullscreenWrapper<Interstitial> {

    /**
     * The listener is set at construction, so events of the first load are not missed. Replacing
     * delegate.listener later would cut off both the app's events and the pool's reloads.
     */
    init {
        delegate.listener = object : Interstitial.Listener {
            override fun onLoaded(loadResult: LoadResult) {
                eventNotifier.onLoaded(placementId, loadResult)
                autoLoadingFullscreenListener.onLoaded(loadResult)
            }

            // A failed load reaches only the pool; the app's listeners hear nothing here, and the
            // error and partial result go unused.
            override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
                autoLoadingFullscreenListener.onFailedToLoad()
            }

            override fun onShowed() = eventNotifier.onShowed(placementId)

            override fun onFailedToShow(showError: ShowError) {
                eventNotifier.onFailedToShow(placementId, showError)
                autoLoadingFullscreenListener.onFailedToShow()
            }

            override fun onDismissed() {
                eventNotifier.onDismissed(placementId)
                autoLoadingFullscreenListener.onDismissed()
            }

            override fun onClicked() = eventNotifier.onClicked(placementId)

            override fun onImpression(impressionData: ImpressionData) = eventNotifier.onImpression(impressionData)
        }
    }

    override val isReady: Boolean
        get() = delegate.isReady()

    override fun load() = delegate.load()

    override fun show(activity: Activity, adSpace: String?) {
        // A null adSpace selects the one-argument show instead of passing null on.
        if (adSpace == null) delegate.show(activity) else delegate.show(activity, adSpace)
    }

    override fun destroy() = delegate.destroy()
}
