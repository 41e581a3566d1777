/*
 * Holds the placement name, consent and requested banner size for a postbid banner load.
 */
package com.drabenex.xmediator.mediation.helium.entities

import com.drabenex.xmediator.core.domain.banner.BannerSize

internal data class PostbidBannerParams(
    val placementName: String,
    val consent: Consent,
    val bannerSize: BannerSize
)
