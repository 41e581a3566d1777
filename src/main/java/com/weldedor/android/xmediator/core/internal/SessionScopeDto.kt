package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/**
 * The session scope ("sns") sent with events and waterfall requests: the ads each cache holds, per
 * ad format; formats without a cached ad are left out.
 */
internal class SessionScopeDto(@SerializedName("ad_repository") private val adRepository: AdRepositoryReportDto) {
    object Mapper {
        /**
         * A null scope maps to null. statusOf looks a format up by its toString(); a format with
         * no cache entry gives null, which drops it from the JSON.
         */
        fun fromDto(sessionScope: SessionScope?): SessionScopeDto? = sessionScope?.let { scope ->
            fun statusOf(type: AdType2) = scope.adRepositoryReport.cacheStatus[type.toString()]?.let { ReportStatus(it.count) }
            with(AdRepositoryReportDto) {
                // The arguments are positional, so their order must match AdRepositoryReportDto's
                // parameters.
                SessionScopeDto(
                    AdRepositoryReportDto(
                        statusOf(phoneBannerType), statusOf(tabletBannerType), statusOf(mrecBannerType),
                        statusOf(interstitialType), statusOf(rewardedType),
                    ),
                )
            }
        }
    }
}
