/*
 * Builds the rewarded wrapper for a placement, combining a fresh rewarded delegate, the shared
 * rewarded notifier and the given auto-loading listener.
 */
package com.weldedor.android.xmediator.core.fullscreen

import com.drabenex.xmediator.core.api.Rewarded
import com.weldedor.android.xmediator.core.api.RewardedAds
import com.weldedor.android.xmediator.core.di.DIComponent
import com.weldedor.android.xmediator.core.fullscreen.rewarded.RewardedWrapper
import com.weldedor.android.xmediator.core.internal.AppContainer

/**
 * Typed to rewarded listeners, so wrappers can also dispatch the earned-reward event.
 */
class RewardedFullscreenWrapperFactory(private val eventNotifier: FullscreenEventNotifier<RewardedAds.Listener>) :
    FullscreenWrapperFactory<Rewarded> {

    /**
     * Creates a new delegate per call from the currently provided activity and the global test and
     * verbose flags.
     */
    override fun create(
        placementId: String,
        autoLoadingFullscreenListener: AutoLoadingFullscreenListener
    ): FullscreenWrapper<Rewarded> = RewardedWrapper(
        placementId = placementId,
        autoLoadingFullscreenListener = autoLoadingFullscreenListener,
        eventNotifier = eventNotifier,
        delegate = Rewarded.create(
            activity = AppContainer.activityProvider.provide(),
            placementId = placementId,
            test = DIComponent.test,
            verbose = DIComponent.verbose
        )
    )
}
