package com.drabenex.xmediator.core.api

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.listeners.LoadListener
import com.drabenex.xmediator.core.api.listeners.RewardListener
import com.drabenex.xmediator.core.api.listeners.ShowListener
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.internal.AppContainer
import com.weldedor.android.xmediator.core.internal.FullscreenAdController
import com.weldedor.android.xmediator.core.internal.createFullscreenAd

/**
 * Allows to load and show Rewarded ads.
 */
class Rewarded internal constructor(
    private val fullscreenAd: FullscreenAdController
) {
    /**
     * Configure a [Rewarded.Listener] to receive Rewarded ad events.
     */
    var listener: Listener?
        set(value) {
            fullscreenAd.loadListener = value
            fullscreenAd.showListener = value
            fullscreenAd.rewardListener = value
        }
        get() = fullscreenAd.loadListener as? Listener

    /**
     * Loads the rewarded ad so it's ready to show when the app decides to.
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
     * Show the rewarded on the given [Activity].
     *
     * @param activity the Activity where this rewarded will be shown.
     * @see show
     */
    fun show(activity: Activity) {
        // A null ad space means the show carries no caller identifier.
        fullscreenAd.show(activity, null)
    }

    /**
     * Show the rewarded on the given [Activity], and give it the given [adSpace] identifier if it gets shown.
     *
     * @param activity the Activity where this rewarded will be shown.
     * @param adSpace a custom identifier set by you, so you can track all the different rewarded ads you show.
     * @see show
     */
    fun show(activity: Activity, adSpace: String) {
        fullscreenAd.show(activity, adSpace)
    }

    /**
     * Destroys the rewarded.
     *
     * @see isReady.
     */
    fun destroy() {
        fullscreenAd.destroy()
    }

    /**
     * Checks if the rewarded is loaded and ready to show.
     *
     * @return true if it's ready to show.
     */
    fun isReady(): Boolean {
        // Readiness is decided entirely by the controller; this class keeps no loaded state of its
        // own.
        return fullscreenAd.isReadyToShow()
    }

    /**
     * This listener is useful to be notified about Rewarded events.
     */
    interface Listener : LoadListener, ShowListener, RewardListener

    companion object {
        /**
         * Creates a single [Rewarded] instance that creates ads for a single placement id.
         *
         * @param activity the Activity that will show ads.
         * @param placementId the placement id the rewarded instance will handle.
         * @param test when true, allows you to test the loading for this rewarded only.
         *
         * @return a rewarded instance.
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
            verbose: Boolean = false
        ): Rewarded {
            // Reading the application before the initialization check means this line runs even
            // when the check then fails.
            val application = AppContainer.application
            // Throws IllegalStateException when the SDK is not initialized, so create must come
            // after XMediator.initialize().
            check(AppContainer.isInitialized()) {
                "XMediator has not been initialized yet. Make sure to call XMediator.initialize()"
            }
            // The REWARDED ad type distinguishes this controller from an interstitial one built by
            // the same factory call.
            val rewardedAd = AppContainer.createFullscreenAd(
                adType = AdType.REWARDED,
                context = activity,
                placementId = placementId,
                test = test,
                verbose = verbose
            )
            return Rewarded(rewardedAd)
        }
    }
}
