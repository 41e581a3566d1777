/*
 * Builds the interstitial wrapper for a placement, pairing a newly created ad delegate with the
 * shared interstitial notifier and the caller's auto-loading listener.
 */
package com.weldedor.android.xmediator.core.fullscreen

import com.drabenex.xmediator.core.api.Interstitial
import com.weldedor.android.xmediator.core.api.InterstitialAds
import com.weldedor.android.xmediator.core.di.DIComponent
import com.weldedor.android.xmediator.core.fullscreen.interstitial.InterstitialWrapper
import com.weldedor.android.xmediator.core.internal.AppContainer

/**
 * The factory holds one notifier, so every wrapper it creates reports to the same listener set.
 */
class InterstitialFullscreenWrapperFactory(
    private val eventNotifier: FullscreenEventNotifier<InterstitialAds.Listener>,
) : FullscreenWrapperFactory<Interstitial> {

    /**
     * Each call creates a new delegate, using the activity the provider returns at that moment and
     * the global test and verbose flags.
     */
    override fun create(
        placementId: String,
        autoLoadingFullscreenListener: AutoLoadingFullscreenListener,
    ): FullscreenWrapper<Interstitial> = InterstitialWrapper(
        placementId = placementId,
        autoLoadingFullscreenListener = autoLoadingFullscreenListener,
        eventNotifier = eventNotifier,
        delegate = Interstitial.create(
            activity = AppContainer.activityProvider.provide(),
            placementId = placementId,
            test = DIComponent.test,
            verbose = DIComponent.verbose,
        )
    )
}
