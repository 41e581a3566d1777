/*
 * Creates a Chartboost banner on load, exposes it as the adapter's view, and detaches it on
 * destroy. The listeners are read through lambdas, so the callback always uses the adapter's
 * current values.
 */
package com.drabenex.xmediator.mediation.chartboost

import android.app.Application
import android.view.View
import com.chartboost.sdk.ads.Banner
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.mediation.chartboost.entities.ChartboostLoadParams

/** A banner of one location; it is shown (its impression recorded once on screen) as soon as it loads. */
internal class ChartboostBannerAdapter(
    private val application: Application,
    private val params: ChartboostLoadParams,
    private val bannerSize: BannerSize,
) : BannerAdapter {
    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null
    override var view: View? = null
    override var networkImpressionAware: Boolean = true

    override fun load() {
        // The when has no else branch, so a new BannerSize case will not compile until it is
        // mapped here.
        val size = when (bannerSize) {
            BannerSize.Mrec -> Banner.BannerSize.MEDIUM
            BannerSize.Tablet -> Banner.BannerSize.LEADERBOARD
            BannerSize.Phone -> Banner.BannerSize.STANDARD
        }
        val banner = Banner(application, params.location, size, ChartboostAdCallback({ loadListener }, { showListener }))
        // The view is set before caching, so it exists before the load result arrives.
        view = banner
        banner.cache()
        banner.show()
    }

    override fun destroy() {
        (view as? Banner)?.detach()
        view = null
    }
}
