/*
 * Builds a log line when invoked for a failed server bid params request, tagged with the ad unit
 * uuid and partner id.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceError

internal class ServerBidParamsFailureMessage(
    private val adUnitConfig: AdUnitConfig,
    private val bidContext: ServerBidWrapper,
    private val error: InstanceError,
) : () -> String {
    override fun invoke(): String =
        "(${adUnitConfig.uuid}) (pid:${bidContext.partner.id}) " +
                "Failed to get server bid params. Error: ${error.message}"
}
