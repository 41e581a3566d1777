/*
 * Wraps a Mintegral bid-based rewarded video handler so the mediation core can load, show and
 * track it through listener callbacks. Callers register load, show and reward listeners, then call
 * load, which stores the reward id, builds the handler, attaches one callback object and starts
 * loading from the bid token. SDK events are passed to whichever listeners are set when they fire,
 * and an unset listener simply drops its event. Both show and isReady act on the handler built by
 * the latest load and do nothing or report false before any load.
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
import com.mbridge.msdk.out.MBBidRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoWithCodeListener

class RewardedBidderCustomAdapter : FullScreenCustomAdapter {
    /**
     * Null until load runs and replaced on every load, so show and isReady only ever reach the
     * most recent handler.
     */
    private var rewarded: MBBidRewardVideoHandler? = null
    private var loadListener: LoadableListener? = null
    private var showListener: AdapterShowListener? = null
    private var rewardListener: RewardListener? = null

    /**
     * Copied from the load params for use in show, where a null or blank value selects the
     * overload without a reward id.
     */
    private var rewardId: String? = null

    /**
     * Listeners are stored by reference and read only when SDK callbacks run, so a listener set
     * after load still receives later events.
     */
    override fun setLoadListener(loadListener: LoadableListener) {
        this.loadListener = loadListener
    }

    override fun setShowListener(showListener: AdapterShowListener) {
        this.showListener = showListener
    }

    override fun setRewardedListener(rewardListener: RewardListener) {
        this.rewardListener = rewardListener
    }

    override fun load(activity: Activity, loadParams: MintegralLoadParams) {
        XMediatorLogger.debug(Category.mintegral) { "RewardedBidderCustomAdapter#load: $loadParams" }
        rewardId = loadParams.rewardId

        // The handler is built from the activity plus the placement and unit ids, and its callback
        // object is attached before the bid load is started.
        rewarded = MBBidRewardVideoHandler(
            activity,
            loadParams.placementId,
            loadParams.unitId
        ).apply {
            this.setRewardVideoListener(object : RewardVideoWithCodeListener {
                // Logs only, because readiness is reported from onVideoLoadSuccess once the video
                // itself has loaded.
                override fun onLoadSuccess(mbridgeIds: MBridgeIds) {
                    XMediatorLogger.debug(Category.mintegral) { "onLoadSuccess mbridgeIds: $mbridgeIds" }
                }

                override fun onVideoLoadSuccess(mbridgeIds: MBridgeIds) {
                    XMediatorLogger.info(Category.mintegral) { "onVideoLoadSuccess creativeId ${rewarded?.creativeIdWithUnitId} requestId: ${rewarded?.requestId} for $mbridgeIds" }
                    // The creative id is read through the rewarded field, so it is null whenever
                    // that field is null.
                    loadListener?.onLoaded(AdapterLoadInfo(creativeId = rewarded?.creativeIdWithUnitId))
                }

                override fun onVideoLoadFailWithCode(
                    mbridgeIds: MBridgeIds?,
                    errorCode: Int,
                    errorMessage: String?
                ) {
                    XMediatorLogger.error(Category.mintegral) { "onVideoLoadFail with code: $errorCode errorMessage: $errorMessage for mbridgeIds: $mbridgeIds" }
                    // The SDK error code and message pass through unchanged as the adapter code
                    // and reason.
                    loadListener?.onFailedToLoad(
                        AdapterLoadError.RequestFailed(
                            adapterCode = errorCode,
                            reason = errorMessage
                        )
                    )
                }

                override fun onAdShow(mbridgeIds: MBridgeIds) {
                    XMediatorLogger.debug(Category.mintegral) { "onAdShow mbridgeIds: $mbridgeIds" }
                    showListener?.onShowed()
                }

                override fun onShowFailWithCode(
                    mbridgeIds: MBridgeIds?,
                    errorCode: Int,
                    errorMessage: String?
                ) {
                    XMediatorLogger.error(Category.mintegral) { "onShowFail with code: $errorCode errorMessage: $errorMessage for mbridgeIds: $mbridgeIds" }
                    // Only the code is forwarded, so the error message appears in the log alone.
                    showListener?.onFailedToShow(
                        AdapterShowError.ShowFailed(
                            adapterCode = errorCode
                        )
                    )
                }

                override fun onVideoAdClicked(mbridgeIds: MBridgeIds?) {
                    XMediatorLogger.debug(Category.mintegral) { "onVideoAdClicked mbridgeIds: $mbridgeIds" }
                    showListener?.onClicked()
                }

                // Completion and end card events are only logged, because the reward decision is
                // made at close from the reward info.
                override fun onVideoComplete(mbridgeIds: MBridgeIds?) {
                    XMediatorLogger.debug(Category.mintegral) { "onVideoComplete mbridgeIds: $mbridgeIds" }
                }

                override fun onEndcardShow(mbridgeIds: MBridgeIds?) {
                    XMediatorLogger.debug(Category.mintegral) { "onEndcardShow mbridgeIds: $mbridgeIds" }
                }

                override fun onAdClose(
                    mbridgeIds: MBridgeIds,
                    rewardInfo: RewardInfo
                ) {
                    XMediatorLogger.debug(Category.mintegral) { "onAdClose mbridgeIds: $mbridgeIds rewardInfo: $rewardInfo" }
                    // A reward is granted only when the SDK marks the view complete, so a user who
                    // closes mid-video gets onDismissed without onEarnReward; when a reward is
                    // granted, it fires before the dismiss.
                    if (rewardInfo.isCompleteView) {
                        rewardListener?.onEarnReward()
                    }
                    showListener?.onDismissed()
                }
            })

            // Starts the bid-based load with the params' token, and the outcome arrives through
            // the callbacks above.
            this.loadFromBid(loadParams.bidToken)
        }
    }

    override fun show() {
        XMediatorLogger.debug(Category.mintegral) { "RewardedBidderCustomAdapter#show" }
        val currentRewardId = rewardId
        // An empty or whitespace-only id such as " " takes the same no-argument path as null.
        when {
            currentRewardId.isNullOrBlank() -> {
                rewarded?.showFromBid()
            }

            else -> {
                rewarded?.showFromBid(currentRewardId)
            }
        }
    }

    /**
     * Returns false when no handler exists yet, otherwise whatever the handler reports for bid
     * readiness.
     */
    override fun isReady(): Boolean = rewarded?.isBidReady ?: false

    override fun destroy() {
        XMediatorLogger.debug(Category.mintegral) { "RewardedBidderCustomAdapter#destroy" }
        // Detaches the callbacks so later SDK events reach no listener, while the handler
        // reference is kept, so isReady still queries it.
        rewarded?.setRewardVideoListener(null)
    }
}
