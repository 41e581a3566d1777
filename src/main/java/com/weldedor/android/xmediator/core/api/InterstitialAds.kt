package com.weldedor.android.xmediator.core.api

import android.app.Activity
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.fullscreen.FullscreenAds
import com.weldedor.android.xmediator.core.fullscreen.FullscreenEventNotifier

// Logging category used by the interstitial API
private val Category.Companion.interstitialAds: Category
    get() = Category.create<InterstitialAds>()

/**
 * Facade over the interstitial pool: showing, loading and ready checks go to fullscreenAds, while
 * listener registration and show failures go to eventNotifier.
 */
class InterstitialAds internal constructor(
    private val eventNotifier: FullscreenEventNotifier<Listener>,
    private val fullscreenAds: FullscreenAds<Interstitial>,
) {
    /**
     * Interstitial-specific alias so listeners for this ad type are registered separately from
     * other fullscreen formats.
     */
    interface Listener : FullscreenListener

    /**
     * Returns the ready state of any interstitial ad in the pool.
     *
     * @return True if any of the interstitial ads in the pool is ready to be shown.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun isReady(): Boolean {
        // True when at least one interstitial in the pool is ready, regardless of placement.
        val result = fullscreenAds.isReady()
        XMediatorLogger.info(Category.interstitialAds) { "Is any interstitial ready: $result" }
        return result
    }

    /**
     * Shows any interstitial ad in the pool that is ready to be shown.
     *
     * @param activity The <code>Activity</code> used to show the interstitial ad.
     */
    fun show(activity: Activity) {
        XMediatorLogger.info(Category.interstitialAds) { "Show any interstitial" }
        when (val result: Either<ShowError, Unit> = fullscreenAds.show(activity)) {
            is Either.Error -> {
                val error = result.error
                // The error is logged before listeners are notified, so the log entry precedes
                // anything a listener does in response.
                logShowError("", error)
                // A pool-wide show has no single placement to blame, so listeners receive an empty
                // placement id with the failure and must not treat it as a key.
                eventNotifier.onFailedToShow("", error)
                error.error()
            }
            is Either.Success -> result.value.success()
        }
    }

    /**
     * Returns the ready state of the interstitial ad for a specific placement id.
     *
     * @param placementId The placement id to check.
     * @return True if the specific interstitial ad for the placementId is ready to be shown.
     */
    fun isReady(placementId: String): Boolean {
        // Checks only the given placement; another ready placement does not make this true.
        val result = fullscreenAds.isReady(placementId)
        XMediatorLogger.info(Category.interstitialAds) { "Is interstitial ready for placementId $placementId: $result" }
        return result
    }

    /**
     * Shows any interstitial ad in the pool that is ready to be shown on an ad space.
     *
     * @param activity The <code>Activity</code> used to show the interstitial ad.
     * @param adSpace The ad space to show the ad.
     */
    fun show(activity: Activity, adSpace: String) {
        XMediatorLogger.info(Category.interstitialAds) { "Show any interstitial with adSpace: $adSpace" }
        when (val result: Either<ShowError, Unit> = fullscreenAds.show(activity, adSpace)) {
            is Either.Error -> {
                val error = result.error
                logShowError("", error)
                eventNotifier.onFailedToShow("", error)
                error.error()
            }
            is Either.Success -> result.value.success()
        }
    }

    /**
     * Shows a specific interstitial ad, only if is it in the pool and ready to be show.
     *
     * @param placementId The placement id to show.
     * @param activity The <code>Activity</code> used to show the interstitial ad.
     */
    fun show(placementId: String, activity: Activity) {
        XMediatorLogger.info(Category.interstitialAds) { "Show interstitial for placementId $placementId" }
        when (val result: Either<ShowError, Unit> = fullscreenAds.show(placementId, activity)) {
            is Either.Error -> {
                val error = result.error
                logShowError(placementId, error)
                // Listeners are told about a failed show here, in addition to the failure being
                // returned as a value, so listener-only callers still see it.
                eventNotifier.onFailedToShow(placementId, error)
                error.error()
            }
            is Either.Success -> result.value.success()
        }
    }

    /**
     * Shows a specific interstitial ad on an ad space, only if is it in the pool and ready to be show.
     *
     * @param placementId The placement id to show.
     * @param activity The <code>Activity</code> used to show the interstitial ad.
     * @param adSpace The ad space to show the ad.
     */
    fun show(placementId: String, activity: Activity, adSpace: String) {
        XMediatorLogger.info(Category.interstitialAds) { "Show interstitial for placementId $placementId with adSpace: $adSpace" }
        // Combines the placement-specific lookup with an ad space; a failure is reported under
        // placementId, as in the overload without adSpace.
        when (val result: Either<ShowError, Unit> = fullscreenAds.show(placementId, activity, adSpace)) {
            is Either.Error -> {
                val error = result.error
                logShowError(placementId, error)
                eventNotifier.onFailedToShow(placementId, error)
                error.error()
            }
            is Either.Success -> result.value.success()
        }
    }

    /**
     * Listeners are held by eventNotifier; one added here receives failures from every show
     * overload until removeListener is called with it.
     */
    fun addListener(listener: Listener) {
        XMediatorLogger.debug(Category.interstitialAds) { "Called #addListener" }
        eventNotifier.addListener(listener)
    }

    /**
     * Loading is per placement, and loading is what makes an ad available to the pool-wide show
     * and isReady calls.
     */
    fun load(placementId: String) {
        XMediatorLogger.info(Category.interstitialAds) { "Load ad with placementId $placementId" }
        fullscreenAds.load(placementId)
    }

    fun removeListener(listener: Listener) {
        XMediatorLogger.debug(Category.interstitialAds) { "Called #removeListener" }
        eventNotifier.removeListener(listener)
    }

    companion object {
        /**
         * Loading is logged at info and every other show error at warning, so a show attempted
         * while an ad is still loading is reported less loudly than one for a placement never
         * requested.
         */
        private fun logShowError(placementId: String, error: ShowError) = when (error) {
            ShowError.NotRequested -> XMediatorLogger.warning(Category.interstitialAds) { "Show error for placementId $placementId: $error" }
            ShowError.Loading -> XMediatorLogger.info(Category.interstitialAds) { "Show error for placementId $placementId: $error" }
            else -> XMediatorLogger.warning(Category.interstitialAds) { "Show error for placementId $placementId: $error" }
        }
    }
}
