/*
 * Maps Chartboost Mediation errors and banner sizes into the mediator's own load-error, show-error
 * and banner-size types.
 */
package com.drabenex.xmediator.mediation.helium.utils

import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdView
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdView.ChartboostMediationBannerSize
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationError
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError

/**
 * Load failures keep the error's name and cause, while show failures carry its message instead.
 */
internal fun ChartboostMediationError.requestFailed() = AdapterLoadError.RequestFailed(
    generateAdapterCode(),
    name,
    cause
)

internal fun ChartboostMediationError.showFailed() = AdapterShowError.ShowFailed(
    generateAdapterCode(),
    message
)

/**
 * A code like "CM_104" becomes 104, a code without the prefix parses only if it is numeric, and
 * anything non-numeric gives null.
 */
private fun ChartboostMediationError.generateAdapterCode() = code.removePrefix("CM_").toIntOrNull()

internal fun BannerSize.toHeliumBannerSize(): ChartboostMediationBannerAdView.ChartboostMediationBannerSize {
    // Any size other than Phone, Tablet or Mrec falls back to STANDARD.
    return when(this) {
        BannerSize.Phone -> ChartboostMediationBannerSize.STANDARD
        BannerSize.Tablet -> ChartboostMediationBannerSize.LEADERBOARD
        BannerSize.Mrec -> ChartboostMediationBannerSize.MEDIUM
        else -> ChartboostMediationBannerSize.STANDARD
    }
}
