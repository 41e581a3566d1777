package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/**
 * The ad opportunity's checks and failed shows ("lcs"), as events and next-waterfall requests send
 * them; batched events add the show's time to show.
 */
internal class AdOpportunityWrapper(
    @SerializedName("ad_opportunity") private val adOpportunityReport: AdOpportunityReportData?,
    @SerializedName("show_time") private val showTime: Long? = null,
)
