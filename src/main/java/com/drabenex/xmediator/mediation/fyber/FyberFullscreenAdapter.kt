/*
 * Adapts a Fyber (Inneractive) full-screen ad spot to the mediation RewardedAdapter contract.
 * onLoad creates a spot, attaches a full-screen unit controller that carries the reward listener,
 * and then requests an ad; the request outcome goes to loadListener. onShowed attaches the
 * presentation listener to the controller and shows the ad in the given activity, and the SDK
 * callbacks are forwarded to showListener and rewardListener. Because spot and controller are
 * lateinit and are set only by onLoad, isReady and onShowed need onLoad to have run first.
 * onDestroy checks initialization before releasing either one.
 */
package com.drabenex.xmediator.mediation.fyber

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.fyber.utils.fyber
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveUnitController

class FyberFullscreenAdapter(
    private val fyberLoadParams: FyberLoadParams
) : RewardedAdapter() {

    /**
     * These are assigned in onLoad. Reading them earlier, as isReady would, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var spot: InneractiveAdSpot
    private lateinit var controller: InneractiveFullscreenUnitController

    override fun isReady(): Boolean {
        XMediatorLogger.debug(Category.fyber) { "call isReady: spotId -> ${fyberLoadParams.spotId}" }
        return spot.isReady
    }

    override fun onLoad() {
        XMediatorLogger.debug(Category.fyber) { "call onLoad: spotId -> ${fyberLoadParams.spotId}" }
        // The order matters: createController adds the controller to spot, so the spot must exist
        // first. The controller must also be attached before requestAd so the loaded ad has a unit
        // to present it.
        createSpot()
        createController()
        performAdRequest()
    }

    override fun onShowed(activity: Activity) {
        XMediatorLogger.debug(Category.fyber) { "call onShowed: spotId -> ${fyberLoadParams.spotId}" }
        // The presentation listener is attached only when the ad is shown. Impression, click,
        // dismiss and error events are therefore routed only after onShowed.
        controller.eventsListener = FyberPresentListener()
        controller.show(activity)
    }

    override fun onDestroy() {
        XMediatorLogger.debug(Category.fyber) { "call onDestroy: spotId -> ${fyberLoadParams.spotId}" }
        // Either field may be unset if destroy runs before or without onLoad, so each one is
        // checked separately.
        if (::spot.isInitialized) {
            spot.destroy()
        }
        if (::controller.isInitialized) {
            // The reward listener is detached before destroy so the controller stops holding this
            // adapter's inner listener.
            controller.setRewardedListener(null)
            controller.destroy()
        }
    }

    private fun createController() {
        controller = InneractiveFullscreenUnitController()
        controller.setRewardedListener(FyberRewardListener())
        spot.addUnitController(controller)
    }

    private fun createSpot() {
        spot = InneractiveAdSpotManager.get().createSpot()
    }

    private fun performAdRequest() {
        spot.requestListener = FyberLoadListener()
        spot.requestAd(buildAdRequest())
    }

    private fun buildAdRequest() = InneractiveAdRequest(fyberLoadParams.spotId).also { request ->
        request.muteVideo = fyberLoadParams.muteVideo ?: return@also
    }

    inner class FyberLoadListener : InneractiveAdSpot.RequestListener {

        override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot) {
            XMediatorLogger.debug(Category.fyber) {
                "onInneractiveSuccessfulAdRequest: spot ready | requestId ->  ${adSpot.requestedSpotId} | localId ->  ${adSpot.localUniqueId}"
            }
            // The spot's localUniqueId is the identifier reported with a successful load.
            loadListener?.onLoaded(AdapterLoadInfo(adSpot.localUniqueId))
        }

        override fun onInneractiveFailedAdRequest(
            adSpot: InneractiveAdSpot,
            error: InneractiveErrorCode
        ) {
            XMediatorLogger.info(Category.fyber) {
                "onInneractiveFailedAdRequest: requestId ->  ${adSpot.requestedSpotId} | error ->  ${error.name}/${error.metricable.name}"
            }
            // Only the error name is passed as the failure reason; the metricable name appears
            // only in the log above.
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(reason = error.name))
        }
    }

    inner class FyberPresentListener :
        InneractiveFullscreenAdEventsListenerWithImpressionData {

        override fun onAdImpression(adSpot: InneractiveAdSpot, data: ImpressionData) {
            XMediatorLogger.debug(Category.fyber) {
                "onAdImpression: id ->  ${adSpot.requestedSpotId} | ImpressionData ->  $data"
            }
            // The impression carrying data reports both a show and a network impression. The
            // overload without data does nothing, so these two signals come only from this path.
            showListener?.onShowed()
            showListener?.onNetworkImpression()
        }

        override fun onAdImpression(adSpot: InneractiveAdSpot) = Unit

        override fun onAdClicked(adSpot: InneractiveAdSpot) {
            XMediatorLogger.debug(Category.fyber) { "onAdClicked: id ->  ${adSpot.requestedSpotId}" }
            showListener?.onClicked()
        }

        override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot) {
            XMediatorLogger.debug(Category.fyber) { "onAdWillOpenExternalApp: id ->  ${adSpot.requestedSpotId}" }
        }

        override fun onAdDismissed(adSpot: InneractiveAdSpot) {
            XMediatorLogger.debug(Category.fyber) { "onAdDismissed: id ->  ${adSpot.requestedSpotId}" }
            showListener?.onDismissed()
        }

        override fun onAdEnteredErrorState(
            adSpot: InneractiveAdSpot,
            error: InneractiveUnitController.AdDisplayError
        ) {
            XMediatorLogger.warning(Category.fyber) { "onAdEnteredErrorState: error ${error.message}/${error.localizedMessage}/${error.stackTrace}" }
            // Every display error maps to ShowFailed with adapterCode -1. The SDK's error details
            // reach only the warning log.
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(adapterCode = -1))
        }

        override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot) {
            XMediatorLogger.debug(Category.fyber) { "onAdWillCloseInternalBrowser: id ->  ${adSpot.requestedSpotId}" }
        }
    }

    inner class FyberRewardListener : InneractiveFullScreenAdRewardedListener {
        override fun onAdRewarded(adSpot: InneractiveAdSpot) {
            XMediatorLogger.debug(Category.fyber) {
                "onAdRewarded: requestId ->  ${adSpot.requestedSpotId} | localId ->  ${adSpot.localUniqueId}"
            }
            // Only the fact of the reward is forwarded; no amount or type is taken from adSpot.
            rewardListener?.onEarnReward()
        }
    }
}
