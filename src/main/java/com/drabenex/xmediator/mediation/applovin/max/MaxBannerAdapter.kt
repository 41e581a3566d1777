/*
 * Adapts an already loaded MAX bid banner to the BannerAdapter interface. The listener properties
 * read and write straight through to the inner MaxBanner, so both objects always share the same
 * listeners. view and networkImpressionAware are copied once, when the adapter is constructed.
 * load requests nothing and reports the stored loadInfo at once.
 */
package com.drabenex.xmediator.mediation.applovin.max

import android.view.View
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener

internal class MaxBannerAdapter(params: BannerParams) : BannerAdapter {

    private val banner = params.banner

    /**
     * Copied at construction, so a later change to the inner banner's view is not reflected here.
     */
    override var view: View? = banner.maxBanner.view

    override var networkImpressionAware: Boolean = banner.maxBanner.networkImpressionAware

    override var loadListener: LoadableListener?
        get() = banner.maxBanner.loadListener
        set(value) {
            banner.maxBanner.loadListener = value
        }

    override var showListener: AdapterShowListener?
        get() = banner.maxBanner.showListener
        set(value) {
            banner.maxBanner.showListener = value
        }

    override fun load() {
        // Reports success at once with the bid's stored loadInfo; nothing happens if no
        // loadListener is set.
        loadListener?.onLoaded(banner.loadInfo)
    }

    override fun destroy() {
        banner.maxBanner.destroy()
    }
}
