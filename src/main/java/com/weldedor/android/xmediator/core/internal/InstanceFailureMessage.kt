/*
 * Builds a log line, only when invoked, for a failed instance: the ad unit uuid, the instance's id
 * and name, then the error.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceError

internal class InstanceFailureMessage(
    private val adapter: AdUnitConfig,
    private val instance: BidRequest,
    private val error: InstanceError
) : () -> String {

    override fun invoke(): String {
        return "(${adapter.uuid}) (pid:${instance.id}) ${instance.name}: Failure with error $error"
    }
}
