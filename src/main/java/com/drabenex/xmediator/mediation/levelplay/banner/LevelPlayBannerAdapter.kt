/*
 * Loads one LevelPlay banner for the mediator's banner slot. load() needs a live activity from the
 * weak reference, maps the mediator's size to a LevelPlay size and builds the banner view. It then
 * hands the view's events to a LevelPlayAdUnitListener that reads loadListener and showListener
 * only when each event arrives, passes any pending APS data for the slot, and starts the load. The
 * view is exposed as soon as it is built, before the ad has loaded, and destroy() releases it.
 */
package com.drabenex.xmediator.mediation.levelplay.banner

import android.app.Activity
import android.view.View
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.mediation.levelplay.LevelPlayAdUnitListener
import com.drabenex.xmediator.mediation.levelplay.LevelPlayNewAPILoadParams
import com.drabenex.xmediator.mediation.levelplay.aps.LevelPlayMediationAPS
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import java.lang.ref.WeakReference

/** Banner of a LevelPlay ad unit; its own refresh stays off unless the params enable it. */
internal class LevelPlayBannerAdapter(
    private val activityWeakReference: WeakReference<Activity>,
    private val bannerSize: BannerSize,
    private val loadParams: LevelPlayNewAPILoadParams,
) : BannerAdapter {
    /**
     * These are read lazily by the listener lambdas, so a listener set after load() still gets the
     * later events.
     */
    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null
    override var view: View? = null
    override var networkImpressionAware: Boolean = true

    override fun load() {
        val activity = activityWeakReference.get()
        // If the activity has been collected, the load ends at once with a MISSING_ACTIVITY
        // failure; no view is built and view keeps its old value.
        if (activity == null) {
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorName = "MISSING_ACTIVITY"))
            return
        }
        // This when is used as an expression and has no else branch, so it covers every
        // BannerSize. For example, Tablet becomes LEADERBOARD.
        val size = when (bannerSize) {
            BannerSize.Mrec -> LevelPlayBannerAdView.Size.MEDIUM_RECTANGLE
            BannerSize.Tablet -> LevelPlayBannerAdView.Size.LEADERBOARD
            BannerSize.Phone -> LevelPlayBannerAdView.Size.BANNER
        }
        val bannerView = LevelPlayBannerAdView(activity, loadParams.adUnitId, size)
        bannerView.setBannerListener(LevelPlayAdUnitListener({ loadListener }, { showListener }))
        // Refresh is paused before loadAd(), so with enableAutorefresh false the view keeps its
        // first ad instead of rotating on its own.
        if (!loadParams.enableAutorefresh) bannerView.pauseAutoRefresh()
        view = bannerView
        // The data has to be set before loadAd() so that this load carries it. It is also removed
        // from the store, so only this load uses it.
        LevelPlayMediationAPS.setLevelPlayAPSNetworkDataFor(loadParams.apsSlotId)
        bannerView.loadAd()
    }

    override fun destroy() {
        (view as? LevelPlayBannerAdView)?.destroy()
        view = null
    }
}
