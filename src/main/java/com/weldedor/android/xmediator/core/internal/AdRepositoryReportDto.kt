/*
 * Holds a Gson-mapped report with one optional ReportStatus per ad format, each null unless its
 * key is present or a value is passed. The companion keeps one shared AdType2 value for each
 * fullscreen subtype and each banner size, for reuse instead of building new ones.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.google.gson.annotations.SerializedName

internal data class AdRepositoryReportDto(
    @SerializedName("ban_p") val banPhoneStatus: ReportStatus? = null,
    @SerializedName("ban_t") val banTabletStatus: ReportStatus? = null,
    @SerializedName("ban_m") val banMrecStatus: ReportStatus? = null,
    @SerializedName("itt") val ittStatus: ReportStatus? = null,
    @SerializedName("rew") val rewStatus: ReportStatus? = null
) {
    companion object {

        /**
         * Built once, when the companion object is first used, and not once per report.
         */
        val interstitialType = AdType2.FullscreenType(
            AdType2.Subtype.Interstitial
        )

        val rewardedType = AdType2.FullscreenType(
            AdType2.Subtype.Rewarded
        )

        val phoneBannerType = AdType2.BannerType(Banner.Size.Phone)
        val tabletBannerType = AdType2.BannerType(Banner.Size.Tablet)
        val mrecBannerType = AdType2.BannerType(Banner.Size.Mrec)
    }
}
