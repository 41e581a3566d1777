package com.drabenex.xmediator.core.api

import android.app.Activity
import android.view.View
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.internal.AppContainer
import com.weldedor.android.xmediator.core.internal.BannerContainer
import java.util.UUID

/**
 * Allows to load and show a banner ad of one placement id and one size.
 */
class Banner internal constructor(
    internal val placementId: String,
    internal val size: Size,
    private val container: BannerContainer,
) {
    /**
     * The banner sizes, in dp.
     */
    enum class Size(val width: Int, val height: Int) {
        Phone(320, 50),
        Tablet(728, 90),
        Mrec(300, 250),
    }

    /**
     * This listener is useful to be notified about Banner events.
     */
    interface Listener {
        fun onLoaded(loadResult: LoadResult) {}
        fun onImpression(impressionData: ImpressionData) {}
        fun onNetworkImpression(loadResult: LoadResult) {}
        fun onClicked() {}
    }

    internal val uuid: String = UUID.randomUUID().toString()

    var listener: Listener? = null

    /**
     * A custom identifier set by you, given to the impressions of this banner.
     */
    var adSpace: String? = null

    /**
     * The view to add to your layout; it shows the loaded ad. Null once destroyed.
     */
    val view: View?
        get() = container.view

    /**
     * Loads an ad into this banner's view.
     */
    fun load() {
        XMediatorLogger.warning(Category.banner) { "($uuid) Banner load of $placementId: no banner loader" }
    }

    /**
     * Destroys the banner and its view.
     */
    fun destroy() {
        container.destroy()
    }

    companion object {
        /**
         * Creates a banner for [placementId] with [size].
         */
        @JvmStatic
        fun create(activity: Activity, placementId: String, size: Size): Banner {
            check(AppContainer.isInitialized()) {
                "XMediator has not been initialized yet. Make sure to call XMediatorAds.startWith()"
            }
            return Banner(placementId, size, BannerContainer(activity, size))
        }
    }
}
