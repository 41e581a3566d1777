/*
 * Builds the impression part of a bid request as a serializable object, mapping each property to a
 * short JSON key through SerialName. The secondary constructor derives the fullscreen flag, tag id
 * and the video and banner sub-objects from an AdIdentifier and an optional banner size. The
 * display manager name, its version and secure keep their defaults.
 */
package com.chartboost.chartboostmediationsdk.network.model

import com.chartboost.chartboostmediationsdk.ChartboostMediationSdk
import com.chartboost.chartboostmediationsdk.ad.ChartboostMediationBannerAdView
import com.chartboost.chartboostmediationsdk.domain.AdIdentifier
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Container for the impression.
 */
@Serializable
class BidRequestImpression(
    @SerialName("displaymanager") private val displayManager: String = "Helium",
    @SerialName("displaymanagerver") private val displayManagerVersion: String = ChartboostMediationSdk.version,
    @SerialName("instl") private val fullscreen: Int,
    @SerialName("tagid") private val tagId: String,
    @SerialName("secure") private val secure: Int = 1,
    @SerialName("video") private val video: BidRequestImpressionVideo,
    @SerialName("banner") private val banner: BidRequestImpressionBanner,
) {
    /**
     * The same size and ad type go to both sub-objects, so their values match the instl flag.
     */
    constructor(
        adIdentifier: AdIdentifier,
        size: ChartboostMediationBannerAdView.ChartboostMediationBannerSize?
    ) : this(
        fullscreen = if (adIdentifier.adType == 2 ||
            adIdentifier.adType == 4
        ) {
            // Ad types 2 and 4 serialize instl as 0. Any other type, for example 1, falls to the
            // else branch and gives 1.
            0
        } else {
            1
        },
        tagId = adIdentifier.placement,
        video = BidRequestImpressionVideo(size, adIdentifier.adType),
        banner = BidRequestImpressionBanner(size, adIdentifier.adType)
    )
}
