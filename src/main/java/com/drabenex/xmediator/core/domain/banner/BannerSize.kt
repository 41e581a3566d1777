package com.drabenex.xmediator.core.domain.banner

/** The banner sizes an adapter is asked for. */
enum class BannerSize {
    Phone,
    Tablet,
    Mrec,
}
