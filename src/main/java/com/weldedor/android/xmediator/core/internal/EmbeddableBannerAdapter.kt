package com.weldedor.android.xmediator.core.internal

import android.view.View
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class EmbeddableBannerAdapter : BannerAdapter {
    override var showListener: AdapterShowListener? = null

    override var loadListener: LoadableListener? = null
    override var networkImpressionAware: Boolean = false

    override var view: View?
        get() {
            XMediatorLogger.warning(Category.adPromise, BannerViewWarning)
            return null
        }
        set(value) = Unit

    override fun load() = XMediatorLogger.warning(Category.adPromise, BannerLoadWarning)
    override fun destroy() = Unit

    /**
     * Each warning message is a singleton () -> String object, so every call passes the same
     * instance instead of a new lambda.
     */
    private object BannerViewWarning : () -> String {
        override fun invoke(): String = "try to set AdPromiseEmbeddable"
    }

    private object BannerLoadWarning : () -> String {
        override fun invoke(): String = "try to load AdPromiseEmbeddable"
    }
}
