/*
 * Exposes the public rewarded-ad API by logging each call under the RewardedAds category and
 * passing it on to a FullscreenAds<Rewarded>. The show overloads check the returned Either. On an
 * error they log it at a level chosen by its kind, then report it through the shared
 * FullscreenEventNotifier. That notifier also holds the listeners added and removed here, so those
 * listeners receive the failures that show reports.
 */
package com.weldedor.android.xmediator.core.api

import android.app.Activity
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.fullscreen.FullscreenAds
import com.weldedor.android.xmediator.core.fullscreen.FullscreenEventNotifier

// Logging category used by the rewarded API
private val Category.Companion.rewardedAds: Category
    get() = Category("RewardedAds")

/**
 * The constructor is internal, so outside code gets an instance through XMediatorAds.Rewarded,
 * which obtains it from DIComponent.
 */
public class RewardedAds internal constructor(
    private val eventNotifier: FullscreenEventNotifier<Listener>,
    private val rewardedAds: FullscreenAds<Rewarded>,
) {

    public fun load(placementId: String) {
        XMediatorLogger.info(Category.rewardedAds) { "Load ad with placementId $placementId" }
        rewardedAds.load(placementId)
    }

    // Asks whether a rewarded ad is ready for any placement, logs the answer and returns it
    // unchanged.
    public fun isReady(): Boolean {
        return rewardedAds.isReady().also { isReady ->
            XMediatorLogger.info(Category.rewardedAds) { "Is any rewarded ready: $isReady" }
        }
    }

    public fun isReady(placementId: String): Boolean {
        return rewardedAds.isReady(placementId).also { isReady ->
            XMediatorLogger.info(Category.rewardedAds) { "Is rewarded ready for placementId $placementId: $isReady" }
        }
    }

    // Shows whichever rewarded ad the wrapped ads choose. No placement id is known here, so
    // failures are logged and reported with an empty placement id.
    public fun show(activity: Activity) {
        XMediatorLogger.info(Category.rewardedAds) { "Show any rewarded" }

        when (val result = rewardedAds.show(activity)) {
            is Either.Error -> {
                logShowError(placementId = "", error = result.error)
                eventNotifier.onFailedToShow("", result.error)
                result.error.error()
            }
            is Either.Success -> result.value.success()
        }
    }

    // Works like show(activity), but also forwards adSpace to the wrapped show. Failures are
    // likewise reported without a placement id.
    public fun show(activity: Activity, adSpace: String) {
        XMediatorLogger.info(Category.rewardedAds) { "Show any rewarded with adSpace: $adSpace" }

        when (val result = rewardedAds.show(activity, adSpace)) {
            is Either.Error -> {
                logShowError(placementId = "", error = result.error)
                eventNotifier.onFailedToShow("", result.error)
                result.error.error()
            }
            is Either.Success -> result.value.success()
        }
    }

    // Shows the ad for one placement. On failure the same placementId goes into the log and into
    // onFailedToShow, so listeners can tell which placement failed.
    public fun show(placementId: String, activity: Activity) {
        XMediatorLogger.info(Category.rewardedAds) { "Show rewarded for placementId $placementId" }

        when (val result = rewardedAds.show(placementId, activity)) {
            is Either.Error -> {
                logShowError(placementId, result.error)
                eventNotifier.onFailedToShow(placementId, result.error)
                result.error.error()
            }
            is Either.Success -> result.value.success()
        }
    }

    // Works like show(placementId, activity) and also forwards adSpace.
    public fun show(placementId: String, activity: Activity, adSpace: String) {
        XMediatorLogger.info(Category.rewardedAds) { "Show rewarded for placementId $placementId with adSpace: $adSpace" }

        when (val result = rewardedAds.show(placementId, activity, adSpace)) {
            is Either.Error -> {
                logShowError(placementId, result.error)
                eventNotifier.onFailedToShow(placementId, result.error)
                result.error.error()
            }
            is Either.Success -> result.value.success()
        }
    }

    // Picks the log level from the error kind: Loading is logged at info, while NotRequested and
    // every other error are logged as warnings. For example, ShowError.Loading for placement
    // "home" produces an info line starting "Show error for placementId home:".
    private fun logShowError(placementId: String, error: ShowError) {
        when (error) {
            ShowError.NotRequested -> XMediatorLogger.warning(Category.rewardedAds) { "Show error for placementId $placementId: $error" }
            ShowError.Loading -> XMediatorLogger.info(Category.rewardedAds) { "Show error for placementId $placementId: $error" }
            else -> XMediatorLogger.warning(Category.rewardedAds) { "Show error for placementId $placementId: $error" }
        }
    }

    // The listener is kept by the event notifier, which is the same object that show calls
    // onFailedToShow on.
    public fun addListener(listener: Listener) {
        XMediatorLogger.debug(Category.rewardedAds) { "Called #addListener" }
        eventNotifier.addListener(listener)
    }

    public fun removeListener(listener: Listener) {
        XMediatorLogger.debug(Category.rewardedAds) { "Called #removeListener" }
        eventNotifier.removeListener(listener)
    }

    public companion object

    // Rewarded listener, which adds onEarnedReward, given the placement id, to the fullscreen
    // callbacks.
    public interface Listener : FullscreenListener {
        public fun onEarnedReward(placementId: String)
    }
}
