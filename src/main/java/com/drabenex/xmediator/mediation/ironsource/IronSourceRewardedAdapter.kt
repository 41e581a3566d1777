/*
 * Loads and shows an ironSource demand-only rewarded video for a single instance id and relays the
 * SDK's events to the mediation listeners. onLoad installs IronSourceRewardedManager as the SDK's
 * rewarded listener and registers the inner Listener with it under the instance id. It then
 * requests an ad-markup load when a payload is present and a plain load otherwise. isReady and
 * onShowed act on the same instance id, and onDestroy unregisters the Listener.
 */
package com.drabenex.xmediator.mediation.ironsource

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.ironsource.utils.ironSource
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import java.lang.ref.WeakReference

internal open class IronSourceRewardedAdapter(
    private val activityWeakReference: WeakReference<Activity>,
    private val loadParams: IronSourceLoadParams
) : RewardedAdapter() {

    /**
     * One instance is kept so that registerAdapter and unregisterAdapter receive the same object.
     */
    private val listener = Listener()

    override fun isReady(): Boolean = IronSource.isISDemandOnlyRewardedVideoAvailable(loadParams.instanceId)

    override fun onLoad() {
        // This is set again on every load, before registration, so SDK rewarded events go to the
        // manager, and the registered Listener receives them through it.
        IronSource.setISDemandOnlyRewardedVideoListener(IronSourceRewardedManager)
        val activity = activityWeakReference.get()
        // The activity is held only weakly. If it has been collected, the load fails at once
        // without registering, so onDestroy has nothing of this load to undo.
        if (activity == null) {
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    errorName = "MISSING_ACTIVITY"
                )
            )
        } else {
            // Only one adapter may be registered per instance id at a time
            val registered = IronSourceRewardedManager.registerAdapter(loadParams.instanceId, listener)
            // When registration is refused, no SDK load is started and the failure carries only an
            // errorName, with no adapter code.
            if (registered) {
                // A payload means bid ad markup, which is loaded through the markup call. With a
                // null payload, the plain demand-only load is used.
                if (loadParams.payload != null) {
                    IronSource.loadISDemandOnlyRewardedVideoWithAdm(
                        activity,
                        loadParams.instanceId,
                        loadParams.payload
                    )
                } else {
                    IronSource.loadISDemandOnlyRewardedVideo(activity, loadParams.instanceId)
                }
            } else {
                loadListener?.onFailedToLoad(
                    AdapterLoadError.RequestFailed(
                        errorName = "ALREADY_LOADED"
                    )
                )
            }
        }
    }

    override fun onShowed(activity: Activity) {
        IronSource.showISDemandOnlyRewardedVideo(loadParams.instanceId)
    }

    override fun onDestroy() {
        // Removal is keyed by both the instance id and this adapter's own listener object.
        IronSourceRewardedManager.unregisterAdapter(loadParams.instanceId, listener)
    }

    inner class Listener : RewardedAdapterListener {
        /**
         * The instanceId argument is ignored here and in every callback below; any event delivered
         * to this Listener is forwarded.
         */
        override fun onRewardedVideoAdLoadSuccess(instanceId: String) {
            loadListener?.onLoaded(AdapterLoadInfo())
        }

        override fun onRewardedVideoAdLoadFailed(instanceId: String, ironSourceError: IronSourceError) {
            XMediatorLogger.info(Category.ironSource) {
                "Rewarded ad failed to load for instance ${loadParams.instanceId}: $ironSourceError"
            }

            // The SDK's code and message are carried as adapterCode and reason, unlike the local
            // MISSING_ACTIVITY and ALREADY_LOADED failures.
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    adapterCode = ironSourceError.errorCode,
                    reason = ironSourceError.errorMessage
                )
            )
        }

        override fun onRewardedVideoAdOpened(instanceId: String) {
            showListener?.onShowed()
        }

        override fun onRewardedVideoAdClosed(instanceId: String) {
            showListener?.onDismissed()
        }

        override fun onRewardedVideoAdShowFailed(instanceId: String, ironSourceError: IronSourceError) {
            XMediatorLogger.warning(Category.ironSource) {
                "Rewarded ad failed to show for instance ${loadParams.instanceId}: $ironSourceError"
            }

            // Only the error code is forwarded; the message appears only in the warning log above.
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(ironSourceError.errorCode))
        }

        override fun onRewardedVideoAdClicked(instanceId: String) {
            showListener?.onClicked()
        }

        override fun onRewardedVideoAdRewarded(instanceId: String) {
            // Rewards go to rewardListener, separate from the show lifecycle events.
            rewardListener?.onEarnReward()
        }
    }
}
