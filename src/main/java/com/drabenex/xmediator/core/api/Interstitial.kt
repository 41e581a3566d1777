package com.drabenex.xmediator.core.api

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.listeners.LoadListener
import com.drabenex.xmediator.core.api.listeners.ShowListener
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.internal.AppContainer
import com.weldedor.android.xmediator.core.internal.FullscreenAdController
import com.weldedor.android.xmediator.core.internal.createFullscreenAd

/**
 * Allows to load and show Interstitial ads.
 */
class Interstitial internal constructor(
    private val fullscreenAd: FullscreenAdController,
) {
    /**
     * Configure an [Interstitial.Listener] to receive Interstitial ad events.
     */
    var listener: Listener?
        set(value) {
            fullscreenAd.loadListener = value
            fullscreenAd.showListener = value
        }
        get() = fullscreenAd.loadListener as? Listener

    /**
     * Loads the interstitial so it's ready to show when the app decides to.
     */
    fun load() {
        // Loading without arguments uses an empty CustomProperties instance, so both overloads
        // take the same path.
        load(CustomProperties())
    }

    /**
     * See [load].
     */
    fun load(customProperties: CustomProperties) {
        fullscreenAd.load(customProperties)
    }

    /**
     * Show the interstitial on the given [Activity].
     *
     * @param activity the Activity where this interstitial will be shown.
     * @see show
     */
    fun show(activity: Activity) {
        // A null ad space means the show carries no caller identifier.
        fullscreenAd.show(activity, null)
    }

    /**
     * Show the interstitial on the given [Activity], and give it the given [adSpace] identifier if it gets shown.
     *
     * @param activity the Activity where this interstitial will be shown.
     * @param adSpace a custom identifier set by you, so you can track all the different interstitial ads you show.
     * @see show
     */
    fun show(activity: Activity, adSpace: String) {
        fullscreenAd.show(activity, adSpace)
    }

    /**
     * Destroys the interstitial.
     *
     * @see isReady.
     */
    fun destroy() {
        fullscreenAd.destroy()
    }

    /**
     * Checks if the interstitial is loaded and ready to show.
     *
     * @return true if it's ready to show.
     */
    fun isReady(): Boolean {
        // Readiness is decided entirely by the controller; this class keeps no loaded state of its
        // own.
        return fullscreenAd.isReadyToShow()
    }

    /**
     * This listener is useful to be notified about Interstitial events.
     */
    interface Listener : LoadListener, ShowListener


    companion object {

        /**
         * Creates a single [Interstitial] instance that creates ads for a single placement id.
         *
         * @param activity the Activity that will show ads.
         * @param placementId the placement id the Interstitial instance will handle.
         * @param test when true, allows you to test the loading for this interstitial only.
         *
         * @return an interstitial instance.
         * @see load
         * @see isReady
         * @see show
         * @see destroy
         */
        @JvmStatic
        fun create(activity: Activity, placementId: String) = create(activity, placementId, test = false)

        /**
         * See [create]
         */
        @JvmStatic
        fun create(activity: Activity, placementId: String, test: Boolean) = create(activity, placementId, test, false)

        /**
         * See [create]
         */
        @JvmStatic
        fun create(
            activity: Activity,
            placementId: String,
            test: Boolean = false,
            verbose: Boolean = false,
        ): Interstitial {
            // Reading the application before the initialization check means this line runs even
            // when the check then fails.
            val application = AppContainer.application
            // Throws IllegalStateException when the SDK is not initialized, so create must come
            // after XMediator.initialize().
            check(AppContainer.isInitialized()) {
                "XMediator has not been initialized yet. Make sure to call XMediator.initialize()"
            }
            // The activity is passed as the context the ad is built with; the ad type fixes this
            // controller to interstitial behavior.
            val interstitialAd = AppContainer.createFullscreenAd(
                adType = AdType.INTERSTITIAL,
                context = activity,
                placementId = placementId,
                test = test,
                verbose = verbose
            )
            return Interstitial(interstitialAd)
        }
    }

}
