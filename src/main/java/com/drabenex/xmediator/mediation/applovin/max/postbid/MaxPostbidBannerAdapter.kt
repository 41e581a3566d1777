package com.drabenex.xmediator.mediation.applovin.max.postbid

import android.view.View
import com.applovin.mediation.MaxAd
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.mediation.applovin.max.MaxBanner
import com.drabenex.xmediator.mediation.applovin.max.ecpm

/**
 * Loads a MAX banner outside bidding and reports its eCPM in the load info data.
 */
internal class MaxPostbidBannerAdapter(
    private val banner: MaxBanner,
) : BannerAdapter {

    /**
     * These values are read from the banner only once, at construction.
     */
    override var networkImpressionAware: Boolean = banner.networkImpressionAware
    /**
     * Listeners are delegated, so setting them here sets them on the banner itself.
     */
    override var loadListener: LoadableListener? by banner::loadListener
    override var showListener: AdapterShowListener? by banner::showListener
    /**
     * Snapshot at construction. It is refreshed on each successful load, before the listener is
     * told.
     */
    override var view: View? = banner.view

    override fun load() {
        banner.loadAd(object : MaxBanner.Listener {
            override fun onLoadSuccess(ad: MaxAd) {
                // The banner view is read again before the listener hears of the load, because the
                // view taken at construction may not be the one that shows the ad.
                view = banner.view
                loadListener?.onLoaded(
                    AdapterLoadInfo(
                        creativeId = ad.creativeId,
                        subNetwork = ad.networkName,
                        extras = mapOf("reported_ecpm" to ad.ecpm)
                    )
                )
            }

            override fun onLoadError(error: AdapterLoadError) {
                loadListener?.onFailedToLoad(error)
            }
        })
    }

    override fun destroy() {
        banner.destroy()
    }
}
