package com.drabenex.xmediator.mediation.mintegral

import com.drabenex.xmediator.core.domain.banner.BannerSize

/**
 * Tablet and any other size map to the same SDK size as Phone, so only Mrec differs.
 */
internal fun BannerSize.toAdSize(): com.mbridge.msdk.out.BannerSize =
    when (this) {
        BannerSize.Mrec -> com.mbridge.msdk.out.BannerSize(2, 0, 0)
        BannerSize.Phone -> com.mbridge.msdk.out.BannerSize(3, 0, 0)
        BannerSize.Tablet -> com.mbridge.msdk.out.BannerSize(3, 0, 0)
        else -> com.mbridge.msdk.out.BannerSize(3, 0, 0)
    }
