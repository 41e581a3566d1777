package com.weldedor.android.xmediator.core.banner

import android.view.View
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.weldedor.android.xmediator.core.internal.AppContainer

/**
 * Drives the [Banner] of one placement and forwards its events, with the placement id, to the
 * pool's listeners.
 */
class BannerWrapper internal constructor(
    private val placementId: String,
    private val eventNotifier: BannerEventNotifier,
    private val delegate: Banner,
) {
    init {
        // Replaces any listener already set on the delegate. Every event is tagged with this
        // wrapper's placement id.
        delegate.listener = object : Banner.Listener {
            override fun onLoaded(loadResult: LoadResult) = eventNotifier.onLoaded(placementId, loadResult)

            override fun onImpression(impressionData: ImpressionData) = eventNotifier.onImpression(placementId, impressionData)

            override fun onClicked() = eventNotifier.onClicked(placementId)
        }
    }

    val view: View?
        get() = delegate.view

    fun load() = delegate.load()

    fun setAdSpace(adSpace: String?) {
        delegate.adSpace = adSpace
    }
}

/**
 * Creates the banner of a placement on the current activity.
 */
class BannerWrapperFactory(private val eventNotifier: BannerEventNotifier) {
    /**
     * Takes the activity the provider gives at this moment. Create the wrapper while the intended
     * activity is current.
     */
    fun create(placementId: String, size: Banner.Size) = BannerWrapper(
        placementId,
        eventNotifier,
        Banner.create(AppContainer.activityProvider.provide(), placementId, size),
    )
}
