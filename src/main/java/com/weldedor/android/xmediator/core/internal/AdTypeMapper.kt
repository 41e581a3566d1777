/*
 * Converts between the request-level AdType enum and the AdType2 spec, in both directions.
 * toAdType drops the banner size, so a round trip keeps the ad type but not the size: BANNER with
 * Tablet becomes BannerType(Tablet) and then plain BANNER.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

// A missing banner size falls back to the phone size.
@Suppress("WhenStatement")
internal fun AdType.toAdSpec(size: Banner.Size?): AdType2 =
    when (this) {
        // Each size and null have their own branch, with no else, so any new size must be added
        // here.
        AdType.BANNER -> when (size) {
            Banner.Size.Mrec -> AdType2.BannerType(Banner.Size.Mrec)
            Banner.Size.Phone -> AdType2.BannerType(Banner.Size.Phone)
            Banner.Size.Tablet -> AdType2.BannerType(Banner.Size.Tablet)
            null -> AdType2.BannerType(Banner.Size.Phone)
        }
        AdType.INTERSTITIAL -> AdType2.FullscreenType(AdType2.Subtype.Interstitial)
        AdType.REWARDED -> AdType2.FullscreenType(AdType2.Subtype.Rewarded)
    }

@Suppress("WhenStatement")
internal fun AdType2.toAdType(): AdType = when (this) {
    is AdType2.BannerType -> AdType.BANNER
    is AdType2.FullscreenType -> when (subtype) {
        AdType2.Subtype.Interstitial -> AdType.INTERSTITIAL
        AdType2.Subtype.Rewarded -> AdType.REWARDED
    }
}
