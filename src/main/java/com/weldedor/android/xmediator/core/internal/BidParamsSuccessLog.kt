/*
 * Builds the debug message for successful bid params, tagged with the ad unit uuid and the partner
 * id and name.
 */
package com.weldedor.android.xmediator.core.internal

internal class BidParamsSuccessLog(
    val config: AdUnitConfig,
    private val partnerConfig: BidRequest
) :
    () -> String {
    override fun invoke(): String {
        return "(${config.uuid}) " +
            "(pid:${partnerConfig.id}) ${partnerConfig.name}: Success getting bid params"
    }
}
