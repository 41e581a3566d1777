package com.drabenex.xmediator.core.domain.banner

import android.view.View
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener

/**
 * A banner's view. When networkImpressionAware is true the network reports the impression through
 * onNetworkImpression.
 */
interface Embeddable {
    /**
     * After a fill, Banner attaches this view to its container only when it is not null.
     */
    var view: View?
    var showListener: AdapterShowListener?
    var networkImpressionAware: Boolean
}
