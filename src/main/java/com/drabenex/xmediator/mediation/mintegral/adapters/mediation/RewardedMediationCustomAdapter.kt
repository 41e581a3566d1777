/*
 * Wraps a Mintegral rewarded video handler in the mediator's full-screen adapter contract. load
 * builds a handler for the given placement and unit, attaches the one shared callback object and
 * starts the request. The SDK then reports back through that object, which forwards load results
 * and show, click, reward and dismiss events to whatever listeners are stored at that moment.
 * Listeners and the reward id are mutable fields read only when callbacks or show run. show and
 * isReady act on the handler from the latest load and do nothing before one.
 */
package com.drabenex.xmediator.mediation.mintegral.adapters.mediation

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
import com.mbridge.msdk.out.MBRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoWithCodeListener

class RewardedMediationCustomAdapter : FullScreenCustomAdapter {

    private var loadListener: LoadableListener? = null
    private var showListener: AdapterShowListener? = null
    private var rewardListener: RewardListener? = null
    private var rewardId: String? = null

    /**
     * Replaced on every load; while null, show does nothing and isReady returns false.
     */
    internal var rewarded: MBRewardVideoHandler? = null

    override fun setLoadListener(loadListener: LoadableListener?) {
        this.loadListener = loadListener
    }

    override fun setShowListener(showListener: AdapterShowListener?) {
        this.showListener = showListener
    }

    override fun load(activity: Activity, loadParams: MintegralLoadParams) {
        XMediatorLogger.debug(Category.mintegral) {
            "RewardedMediationCustomAdapter#load: $loadParams"
        }
        // Kept for show, where a null or blank value selects the plain show call.
        rewardId = loadParams.rewardId
        rewarded = MBRewardVideoHandler(activity, loadParams.placementId, loadParams.unitId)
            .apply {
                // The listener property is set up when the adapter is constructed, so it already
                // exists here even though it is declared below.
                setRewardVideoListener(listener)
                load()
            }
    }

    private val listener = object : RewardVideoWithCodeListener {
        override fun onVideoLoadSuccess(mBridgeIds: MBridgeIds) {
            XMediatorLogger.info(Category.mintegral) {
                "onVideoLoadSuccess creativeId ${rewarded?.creativeIdWithUnitId} " +
                        "requestId: ${rewarded?.requestId} for $mBridgeIds"
            }
            // Only this callback tells the mediator the ad is ready; onLoadSuccess just logs. The
            // creative id is null if no handler exists.
            loadListener?.onLoaded(AdapterLoadInfo(rewarded?.creativeIdWithUnitId))
        }

        override fun onLoadSuccess(mBridgeIds: MBridgeIds) {
            XMediatorLogger.debug(Category.mintegral) { "onLoadSuccess: $mBridgeIds" }
        }

        override fun onVideoLoadFailWithCode(mbridgeIds: MBridgeIds?, errorCode: Int, errorMessage: String?) {
            XMediatorLogger.error(Category.mintegral) {
                "onVideoLoadFail with code: $errorCode " +
                        "errorMessage: $errorMessage for mbridgeIds: $mbridgeIds"
            }
            // The SDK error code and message are passed on unchanged.
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    errorCode,
                    reason = errorMessage
                )
            )
        }

        override fun onAdShow(mBridgeIds: MBridgeIds) {
            XMediatorLogger.debug(Category.mintegral) { "onAdShow: $mBridgeIds" }
            showListener?.onShowed()
        }

        override fun onShowFailWithCode(mbridgeIds: MBridgeIds?, errorCode: Int, errorMessage: String?) {
            XMediatorLogger.error(Category.mintegral) {
                "onShowFail with code: $errorCode " +
                        "errorMessage: $errorMessage for mbridgeIds: $mbridgeIds"
            }
            // Only the code reaches the mediator; the message appears only in the log.
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(errorCode))
        }

        override fun onVideoAdClicked(mBridgeIds: MBridgeIds) {
            XMediatorLogger.debug(Category.mintegral) { "onVideoAdClicked: $mBridgeIds" }
            showListener?.onClicked()
        }

        override fun onVideoComplete(mBridgeIds: MBridgeIds) {
            XMediatorLogger.debug(Category.mintegral) { "onVideoComplete: $mBridgeIds" }
        }

        override fun onEndcardShow(mBridgeIds: MBridgeIds) {
            XMediatorLogger.debug(Category.mintegral) { "onEndcardShow: $mBridgeIds" }
        }

        override fun onAdClose(mBridgeIds: MBridgeIds, rewardInfo: RewardInfo) {
            XMediatorLogger.debug(Category.mintegral) { "onAdClose: $mBridgeIds | $rewardInfo" }
            // The reward is granted on close, and only for a completed view, before the dismiss
            // event. A user who closes early gets only onDismissed.
            if (rewardInfo.isCompleteView) rewardListener?.onEarnReward()
            showListener?.onDismissed()
        }

    }

    override fun setRewardedListener(rewardListener: RewardListener?) {
        this.rewardListener = rewardListener
    }

    override fun show() {
        XMediatorLogger.debug(Category.mintegral) {
            "RewardedMediationCustomAdapter#show: $rewardId"
        }
        // For example, a reward id of "  " counts as blank, so the ad is shown without an id.
        if (rewardId.isNullOrBlank()) rewarded?.show() else rewarded?.show(rewardId)
    }

    /**
     * Comparing with true turns a missing handler into false.
     */
    override fun isReady() = rewarded?.isReady == true

    override fun destroy() {
        XMediatorLogger.debug(Category.mintegral) {
            "RewardedMediationCustomAdapter#destroy: $rewardId"
        }
        // Detaching the callback stops later SDK events from reaching the listeners; the handler
        // reference itself is kept.
        rewarded?.setRewardVideoListener(null)
    }
}
