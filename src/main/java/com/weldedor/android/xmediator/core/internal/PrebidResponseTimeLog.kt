/*
 * Lazy log text for how long bid parameters took per ad unit and request; a null time prints null.
 */
package com.weldedor.android.xmediator.core.internal

internal class PrebidResponseTimeLog(
    private val adUnit: AdUnitConfig,
    private val bidRequest: BidRequest,
    private val elapsedTime: Duration2?,
) : () -> String {
    override fun invoke(): String = "(${adUnit.uuid}) (pid:${bidRequest.id}) took $elapsedTime ms to resolve params"
}
