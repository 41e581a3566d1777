package com.drabenex.xmediator.mediation.helium.entities

import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdView
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationFullscreenAd

/** A prebid fullscreen load: the ad the bid already loaded. */
internal data class FullscreenParams(
    val placement: String,
    val ad: ChartboostMediationFullscreenAd,
    val consent: Consent,
    val subNetworkName: String?,
)

/** A prebid banner load: the banner view the bid already loaded. */
internal data class BannerParams(
    val placement: String,
    val ad: ChartboostMediationBannerAdView,
    val consent: Consent,
    val subNetworkName: String?,
)
