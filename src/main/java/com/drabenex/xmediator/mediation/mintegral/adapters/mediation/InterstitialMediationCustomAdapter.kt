/*
 * Adapts the SDK's MBNewInterstitialHandler to the mediation layer's FullScreenCustomAdapter
 * contract. The caller registers a LoadableListener and an AdapterShowListener, then calls load,
 * which builds a handler and starts its request. SDK callbacks arrive on one shared listener
 * object, which forwards load success or failure, and show, click, dismiss and show-failure
 * events, to whichever listeners are set at that moment. show and isReady act on the handler from
 * the latest load; before any load they do nothing or report false. destroy detaches the callback
 * object so later SDK events no longer reach the listeners.
 */
package com.drabenex.xmediator.mediation.mintegral.adapters.mediation

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.mintegral.MintegralLoadParams
import com.drabenex.xmediator.mediation.mintegral.domain.FullScreenCustomAdapter
import com.drabenex.xmediator.mediation.mintegral.utils.mintegral
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialWithCodeListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo

internal class InterstitialMediationCustomAdapter : FullScreenCustomAdapter {

    /**
     * Set by setLoadListener; while null, load outcomes are only logged.
     */
    private var loadListener: LoadableListener? = null
    private var showListener: AdapterShowListener? = null
    /**
     * Null until the first load; each load replaces it with a fresh handler.
     */
    private var interstitial: MBNewInterstitialHandler? = null

    /**
     * One callback object serves every handler this adapter creates. It reads the listener fields
     * when each callback fires, so listeners set after load still receive events.
     */
    private val interstitialListener = object : NewInterstitialWithCodeListener {
        override fun onResourceLoadSuccess(mBridgeIds: MBridgeIds) {
            XMediatorLogger.info(Category.mintegral) { "onResourceLoadSuccess creativeId ${interstitial?.creativeIdWithUnitId} requestId: ${interstitial?.requestId} for ${mBridgeIds}" }
            // Success is reported on resource load, not on onLoadCampaignSuccess; the handler's
            // creative id, possibly null, becomes the load info.
            loadListener?.onLoaded(AdapterLoadInfo(interstitial?.creativeIdWithUnitId))
        }
        override fun onAdShow(mBridgeIds: MBridgeIds) {
            XMediatorLogger.debug(Category.mintegral) { "onAdShow mBridgeIds: $mBridgeIds" }
            showListener?.onShowed()
        }
        override fun onAdClicked(mBridgeIds: MBridgeIds) {
            XMediatorLogger.debug(Category.mintegral) { "onAdClicked mBridgeIds: $mBridgeIds" }
            showListener?.onClicked()
        }

        override fun onAdClose(mBridgeIds: MBridgeIds, rewardInfo: RewardInfo) {
            XMediatorLogger.debug(Category.mintegral) { "onAdClose mBridgeIds: $mBridgeIds | rewardInfo: $rewardInfo" }

            // Reward info is only logged here; the show listener gets a plain dismissal.
            showListener?.onDismissed()
        }

        override fun onEndcardShow(mBridgeIds: MBridgeIds) {
            XMediatorLogger.debug(Category.mintegral) { "onEndcardShow mBridgeIds: $mBridgeIds" }
        }

        override fun onVideoComplete(mBridgeIds: MBridgeIds) {
            XMediatorLogger.debug(Category.mintegral) { "onVideoComplete mBridgeIds: $mBridgeIds" }
        }

        // Campaign data alone is not signalled as loaded; the load listener waits for
        // onResourceLoadSuccess.
        override fun onLoadCampaignSuccess(mBridgeIds: MBridgeIds) {
            XMediatorLogger.debug(Category.mintegral) { "onLoadCampaignSuccess mBridgeIds: $mBridgeIds" }
        }

        override fun onResourceLoadFailWithCode(mbridgeIds: MBridgeIds?, errorCode: Int, errorMessage: String?) {
            XMediatorLogger.error(Category.mintegral) { "onVideoLoadFail with code: $errorCode errorMessage: $errorMessage for mbridgeIds: $mbridgeIds" }
            // The SDK's error code and message pass through unchanged as RequestFailed.
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorCode, reason = errorMessage))
        }

        override fun onShowFailWithCode(mbridgeIds: MBridgeIds?, errorCode: Int, errorMessage: String?) {
            XMediatorLogger.error(Category.mintegral) { "onShowFail with code: $errorCode errorMessage: $errorMessage for mbridgeIds: $mbridgeIds" }
            // Only the code is forwarded; the message appears only in the log.
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(errorCode))
        }

        override fun onAdCloseWithNIReward(mBridgeIds: MBridgeIds?, rewardInfo: RewardInfo) {
            XMediatorLogger.debug(Category.mintegral) { "onAdCloseWithNIReward mBridgeIds: $mBridgeIds | rewardInfo: $rewardInfo" }
        }
    }

    override fun setLoadListener(loadListener: LoadableListener?) {
        this.loadListener = loadListener
    }

    override fun setShowListener(showListener: AdapterShowListener?) {
        this.showListener = showListener
    }

    override fun load(activity: Activity, loadParams: MintegralLoadParams) {
        XMediatorLogger.debug(Category.mintegral) { "InterstitialMediationCustomAdapter#load unitId: ${loadParams.unitId}" }
        // The listener is attached before load() so that no callback from this request is missed.
        interstitial = MBNewInterstitialHandler(activity, loadParams.placementId, loadParams.unitId).apply {
            setInterstitialVideoListener(interstitialListener)
            load()
        }
    }

    override fun show() {
        XMediatorLogger.debug(Category.mintegral) { "InterstitialMediationCustomAdapter#show" }
        // No-op when load was never called.
        interstitial?.show()
    }

    override fun isReady(): Boolean {
        // False before any load; otherwise this is the handler's own readiness.
        return interstitial?.isReady ?: false
    }

    override fun destroy() {
        XMediatorLogger.debug(Category.mintegral) { "InterstitialMediationCustomAdapter#destroy" }
        // This only detaches callbacks; the handler reference stays, so isReady and show still
        // reach it.
        interstitial?.setInterstitialVideoListener(null)
    }

}
