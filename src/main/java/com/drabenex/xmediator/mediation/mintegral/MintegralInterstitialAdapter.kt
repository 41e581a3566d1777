/*
 * Loads and shows an interstitial by handing the work to a FullScreenCustomAdapter, but refuses a
 * load when the activity is gone or another instance of this class already holds the same unit id.
 * onLoad checks both conditions, claims the unit id in a set shared by all instances, then passes
 * the load listener and params to the delegate. onShowed attaches the show listener just before
 * showing, and onDestroy releases the unit id and destroys the delegate only if this instance
 * claimed it.
 */
package com.drabenex.xmediator.mediation.mintegral

import android.app.Activity
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.mintegral.domain.FullScreenCustomAdapter
import com.drabenex.xmediator.mediation.mintegral.utils.mintegral
import java.lang.ref.WeakReference

internal class MintegralInterstitialAdapter(
    private val loadParams: MintegralLoadParams,
    private val activityWeakReference: WeakReference<Activity>,
    private val fullScreenCustomAdapter: FullScreenCustomAdapter
) : InterstitialAdapter() {
    /**
     * True only after this instance claimed its unit id, so destroying a rejected duplicate never
     * frees an id still owned by another instance.
     */
    private var wasAdded: Boolean = false

    override fun isReady(): Boolean {
        return fullScreenCustomAdapter.isReady()
    }

    override fun onLoad() {
        XMediatorLogger.debug(Category.mintegral) {
            "call onLoad unitId: ${loadParams.unitId}"
        }
        // The activity is checked first, so a collected activity fails with MISSING_ACTIVITY even
        // when the unit id is free.
        val activity = activityWeakReference.get()
        val unitId = loadParams.unitId
        when {
            activity == null -> {
                XMediatorLogger.debug(Category.mintegral) {
                    "MISSING_ACTIVITY unitId: ${loadParams.unitId}"
                }
                loadListener?.onFailedToLoad(
                    AdapterLoadError.RequestFailed(
                        errorName = "MISSING_ACTIVITY"
                    )
                )
            }
            // A unit id stays blocked from the claim in onLoad until the owning instance runs
            // onDestroy, even if its load failed.
            adUnitsInUse.contains(unitId) -> {
                XMediatorLogger.debug(Category.mintegral) {
                    "ALREADY_LOADED unitId: ${loadParams.unitId}"
                }
                loadListener?.onFailedToLoad(
                    AdapterLoadError.RequestFailed(
                        errorName = "ALREADY_LOADED"
                    )
                )
            }

            else -> {
                // The id is claimed before the load starts, so a second onLoad for the same id
                // fails with ALREADY_LOADED while this load is still pending, including a repeat
                // call on this instance.
                wasAdded = true
                adUnitsInUse.add(unitId)
                loadFullscreen(activity)
            }
        }
    }

    private fun loadFullscreen(activity: Activity) {
        // Passes the listener held at this moment; the delegate reports load results to that
        // object.
        fullScreenCustomAdapter.setLoadListener(loadListener)
        fullScreenCustomAdapter.load(activity, loadParams)
    }

    override fun onShowed(activity: Activity) {
        XMediatorLogger.debug(Category.mintegral) {
            "call onShowed unitId: ${loadParams.unitId}"
        }
        // The show listener is set only at show time, so show events go to the listener current
        // when display starts.
        fullScreenCustomAdapter.setShowListener(showListener)
        fullScreenCustomAdapter.show()
    }

    override fun onDestroy() {
        XMediatorLogger.debug(Category.mintegral) {
            "call onDestroy unitId: ${loadParams.unitId}"
        }
        // Releasing and destroying happen together, so a freed id never leaves a live delegate
        // behind for this instance.
        if (wasAdded) {
            adUnitsInUse.remove(loadParams.unitId)
            fullScreenCustomAdapter.destroy()
        }
    }

    companion object {
        // Unit ids currently loaded by any interstitial instance
        private val adUnitsInUse = HashSet<String>()
    }
}
