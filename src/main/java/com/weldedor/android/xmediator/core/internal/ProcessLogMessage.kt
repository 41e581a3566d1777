/*
 * Lazy log line tagging a bid request with the context uuid, its id and its string form.
 */
package com.weldedor.android.xmediator.core.internal

internal class ProcessLogMessage(
    private val service: BidContext,
    private val partner: BidRequest,
) : () -> String {

    override fun invoke(): String {
        return "(${service.uuid}) (pid:${partner.id}) $partner"
    }
}
