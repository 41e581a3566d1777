/*
 * Adapts a bid-based full-screen interstitial handler from the ad SDK to the mediation's
 * FullScreenCustomAdapter contract. The caller stores load and show listeners, then calls load,
 * which builds a new handler, attaches the shared callback object and loads from a bid token.
 * isReady and show then act on that same handler. SDK callbacks go to whichever listeners are
 * stored at the moment they fire, so listeners set after load still receive later events.
 */
package com.drabenex.xmediator.mediation.mintegral.adapters.bidder

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardListener
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.mintegral.MintegralLoadParams
import com.drabenex.xmediator.mediation.mintegral.domain.FullScreenCustomAdapter
import com.drabenex.xmediator.mediation.mintegral.utils.mintegral
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialWithCodeListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo

internal class InterstitialBidderCustomAdapter : FullScreenCustomAdapter {

    /**
     * One callback object serves every handler this adapter creates. It reads interstitial and the
     * listener fields only when an event fires, so each event reflects the adapter's current state
     * rather than its state at load time.
     */
    private val listener = object : NewInterstitialWithCodeListener {

        override fun onResourceLoadSuccess(mbridgeIds: MBridgeIds) {
            XMediatorLogger.info(Category.mintegral) {
                "onResourceLoadSuccess creativeId ${interstitial?.creativeIdWithUnitId} requestId: ${interstitial?.requestId} for $mbridgeIds"
            }
            // The creativeId is read from the handler when the callback fires; if interstitial is
            // null, the load info carries a null creativeId.
            loadListener?.onLoaded(
                AdapterLoadInfo(creativeId = interstitial?.creativeIdWithUnitId)
            )
        }

        override fun onResourceLoadFailWithCode(mbridgeIds: MBridgeIds?, errorCode: Int, errorMessage: String?) {
            XMediatorLogger.error(Category.mintegral) { "onVideoLoadFail with code: $errorCode errorMessage: $errorMessage for mbridgeIds: $mbridgeIds" }
            // The SDK's numeric code and message are passed through unchanged as a RequestFailed
            // error.
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(errorCode, reason = errorMessage)
            )
        }

        override fun onAdShow(mbridgeIds: MBridgeIds) {
            XMediatorLogger.debug(Category.mintegral) { "onAdShow $mbridgeIds" }
            showListener?.onShowed()
        }

        override fun onShowFailWithCode(mbridgeIds: MBridgeIds?, errorCode: Int, errorMessage: String?) {
            XMediatorLogger.error(Category.mintegral) { "onShowFail with code: $errorCode errorMessage: $errorMessage for mbridgeIds: $mbridgeIds" }
            // Only the numeric code reaches the show listener; the message survives only in the
            // log line above.
            showListener?.onFailedToShow(
                AdapterShowError.ShowFailed(errorCode)
            )
        }

        override fun onAdClicked(mbridgeIds: MBridgeIds) {
            XMediatorLogger.debug(Category.mintegral) { "onAdClicked $mbridgeIds" }
            showListener?.onClicked()
        }

        override fun onAdClose(mbridgeIds: MBridgeIds?, rewardInfo: RewardInfo?) {
            XMediatorLogger.debug(Category.mintegral) { "onAdClose $mbridgeIds | rewardInfo: $rewardInfo" }
            // Dismissal is reported on every close; rewardInfo is logged but not forwarded.
            showListener?.onDismissed()
        }

        // Video completion, reward close, end card and campaign load events are only logged and
        // never reach a listener.
        override fun onVideoComplete(mbridgeIds: MBridgeIds?) {
            XMediatorLogger.debug(Category.mintegral) { "onVideoComplete $mbridgeIds" }
        }

        override fun onAdCloseWithNIReward(mbridgeIds: MBridgeIds?, rewardInfo: RewardInfo?) {
            XMediatorLogger.debug(Category.mintegral) { "onAdCloseWithNIReward $mbridgeIds" }
        }

        override fun onEndcardShow(mbridgeIds: MBridgeIds?) {
            XMediatorLogger.debug(Category.mintegral) { "onEndcardShow $mbridgeIds" }
        }

        override fun onLoadCampaignSuccess(mbridgeIds: MBridgeIds) {
            XMediatorLogger.debug(Category.mintegral) { "onLoadCampaignSuccess $mbridgeIds" }
        }
    }

    private var loadListener: LoadableListener? = null
    private var showListener: AdapterShowListener? = null
    /**
     * Rewarded listener handling is delegated to the FullScreenCustomAdapter default
     * implementation.
     */
    override fun setRewardedListener(rewardListener: RewardListener?) = super.setRewardedListener(rewardListener)

    /**
     * Declared internal rather than private, so code in the same module can read or replace the
     * handler.
     */
    internal var interstitial: MBBidNewInterstitialHandler? = null

    override fun setLoadListener(loadListener: LoadableListener?) {
        this.loadListener = loadListener
    }

    override fun setShowListener(showListener: AdapterShowListener?) {
        this.showListener = showListener
    }

    /**
     * Each call replaces interstitial with a new handler. Callbacks from an earlier handler still
     * reach this adapter because all handlers share listener.
     */
    override fun load(activity: Activity, loadParams: MintegralLoadParams) {
        XMediatorLogger.debug(Category.mintegral) { "InterstitialBidderCustomAdapter#load unitId: ${loadParams.unitId}" }
        interstitial = MBBidNewInterstitialHandler(activity, loadParams.placementId, loadParams.unitId).apply {
            // The listener is attached before loadFromBid starts the request, so any load callback
            // has a receiver.
            setRewardVideoListener(listener)
            loadFromBid(loadParams.bidToken)
        }
    }

    override fun show() {
        XMediatorLogger.debug(Category.mintegral) { "InterstitialBidderCustomAdapter#show (fromBid)" }
        // Does nothing when load has not run, because interstitial is still null. The outcome
        // arrives through showListener, not a return value.
        interstitial?.showFromBid()

    }

    override fun isReady(): Boolean {
        // Returns false until load has created a handler; after that it reflects the handler's
        // bid-ready flag.
        return interstitial?.isBidReady ?: false
    }

    override fun destroy() {
        // Detaching the callback stops events from reaching the load and show listeners. The
        // handler stays referenced by interstitial.
        interstitial?.setRewardVideoListener(null)
    }
}
