/*
 * Lazily formats a log line for a failed bid request, tagged with context uuid and partner id.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceError

internal class FailureMessage(
    private val owner: BidContext,
    private val partner: BidRequest,
    private val instanceError: InstanceError,
) : () -> String {
    override fun invoke() = "(${owner.uuid}) (pid:${partner.id}) Failure with error $instanceError"
}
