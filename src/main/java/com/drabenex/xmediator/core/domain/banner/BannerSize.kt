package com.drabenex.xmediator.core.domain.banner

import com.drabenex.xmediator.core.api.Banner

/** The banner sizes an adapter is asked for. */
enum class BannerSize {
    /**
     * Names must match Banner.Size, because from() maps between them by name with valueOf.
     */
    Phone,
    Tablet,
    Mrec,
    ;

    companion object {
        /** The adapter size of the app's banner size. */
        fun from(size: Banner.Size): BannerSize = valueOf(size.name)
    }
}
