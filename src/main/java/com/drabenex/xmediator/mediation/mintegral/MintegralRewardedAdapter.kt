/*
 * Loads and shows a rewarded ad through a FullScreenCustomAdapter. Each unit id can be in use by
 * only one instance of this class at a time. onLoad rejects a missing activity or an id already
 * held, and otherwise claims the id in a class-wide set and starts the delegate's load with the
 * current load listener. onShowed gives the delegate both the reward and show listeners before
 * calling show. onDestroy returns the id and destroys the delegate only for an instance that made
 * the claim. Readiness comes directly from the delegate.
 */
package com.drabenex.xmediator.mediation.mintegral

import android.app.Activity
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.mintegral.domain.FullScreenCustomAdapter
import com.drabenex.xmediator.mediation.mintegral.utils.mintegral
import java.lang.ref.WeakReference

internal class MintegralRewardedAdapter(
    private val loadParams: MintegralLoadParams,
    private val activityWeakReference: WeakReference<Activity>,
    private val fullScreenCustomAdapter: FullScreenCustomAdapter
) : RewardedAdapter() {
    /**
     * Marks that this instance owns its unit id in the set; without it, destroying an instance
     * rejected as ALREADY_LOADED would remove the other instance's claim.
     */
    private var wasAdded: Boolean = false

    override fun isReady(): Boolean {
        return fullScreenCustomAdapter.isReady()
    }

    override fun onLoad() {
        XMediatorLogger.debug(Category.mintegral) {
            "MintegralRewardedAdapter#onLoad unitId: ${loadParams.unitId}"
        }
        // A cleared weak reference yields null here; that case is handled before the unit id
        // check.
        val activity = activityWeakReference.get()
        val unitId = loadParams.unitId
        when {
            activity == null -> {
                XMediatorLogger.debug(Category.mintegral) {
                    "MintegralRewardedAdapter#onLoad activity is null"
                }
                loadListener?.onFailedToLoad(
                    AdapterLoadError.RequestFailed(
                        errorName = "MISSING_ACTIVITY"
                    )
                )
            }

            // A second rewarded instance for the same id fails here until the first one is
            // destroyed.
            adUnitsInUse.contains(unitId) -> {
                XMediatorLogger.debug(Category.mintegral) {
                    "MintegralRewardedAdapter#onLoad ALREADY_LOADED"
                }
                loadListener?.onFailedToLoad(
                    AdapterLoadError.RequestFailed(
                        errorName = "ALREADY_LOADED"
                    )
                )
            }

            else -> {
                // The claim is recorded before loading, so repeated onLoad calls on this same
                // instance also hit ALREADY_LOADED.
                wasAdded = true
                adUnitsInUse.add(unitId)
                loadFullscreen(activity)
            }
        }
    }

    private fun loadFullscreen(activity: Activity) {
        fullScreenCustomAdapter.setLoadListener(loadListener)
        fullScreenCustomAdapter.load(activity, loadParams)
    }

    override fun onShowed(activity: Activity) {
        XMediatorLogger.debug(Category.mintegral) {
            "MintegralRewardedAdapter#onShowed unitId: ${loadParams.unitId}"
        }
        // The reward listener is attached before show so the delegate has it before display
        // starts.
        fullScreenCustomAdapter.setRewardedListener(rewardListener)
        fullScreenCustomAdapter.setShowListener(showListener)
        fullScreenCustomAdapter.show()
    }

    override fun onDestroy() {
        XMediatorLogger.debug(Category.mintegral) {
            "MintegralRewardedAdapter#onDestroy unitId: ${loadParams.unitId}"
        }
        // Only the claiming instance frees the id and tears down the delegate.
        if (wasAdded) {
            adUnitsInUse.remove(loadParams.unitId)
            fullScreenCustomAdapter.destroy()
        }
    }

    /**
     * This set is separate from the interstitial adapter's set, so one unit id can be held once by
     * each ad type at the same time.
     */
    companion object {
        // Unit ids currently loaded by any rewarded instance
        private val adUnitsInUse = HashSet<String>()
    }
}
