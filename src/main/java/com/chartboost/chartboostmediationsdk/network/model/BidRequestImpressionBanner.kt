/*
 * Builds the serializable banner part of an impression, holding w, h, pos, topframe and an ext
 * object. The secondary constructor takes each dimension from the given size if there is one,
 * otherwise from the screen pixel size reported by ChartboostCore, and otherwise uses 0.
 */
package com.chartboost.chartboostmediationsdk.network.model

import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdView
import com.chartboost.core.ChartboostCore
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Container for the impression banner object.
 */
@Serializable
class BidRequestImpressionBanner(
    @SerialName("w") private val width: Int,
    @SerialName("h") private val height: Int,
    @SerialName("pos") private val position: Int,
    @SerialName("topframe") private val topFrame: Int = 1,
    private val ext: BidRequestImpressionExt
) {
    constructor(
        size: ChartboostMediationBannerAdView.ChartboostMediationBannerSize?,
        adType: Int
    ) : this(
        width = size?.width ?: ChartboostCore.analyticsEnvironment.screenWidthPixels ?: 0,
        height = size?.height ?: ChartboostCore.analyticsEnvironment.screenHeightPixels ?: 0,
        position = if (adType == 2 || adType == 4) {
            // Ad types 2 and 4 get pos 1, and every other type gets 7.
            1
        } else {
            7
        },
        ext = BidRequestImpressionExt(adType)
    )
}
