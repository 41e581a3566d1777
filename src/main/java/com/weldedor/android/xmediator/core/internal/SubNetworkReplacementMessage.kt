/*
 * Builds a log line that compares the bid's subNetwork with the reported_sub_network extra; a
 * missing or non-String extra prints as null.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo

internal class SubNetworkReplacementMessage(
    private val subNetworkInfo: Bid2.Success,
    private val impressionInfo: AdapterImpressionInfo
) : (() -> String) {
    override fun invoke(): String {
        return "subNetwork=${subNetworkInfo.subNetwork} was replaced by reported_sub_network=${impressionInfo.extras["reported_sub_network"] as? String}"
    }

}
