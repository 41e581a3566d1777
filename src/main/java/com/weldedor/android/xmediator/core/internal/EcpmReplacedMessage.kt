/*
 * Builds a log text saying the instance's ecpm was replaced by the reported value, which prints as
 * null when absent.
 */
package com.weldedor.android.xmediator.core.internal

internal class EcpmReplacedMessage(
    private val adInfo: InternalInstanceInformation,
    private val reportedEcpm: Float?
) : () -> String {
    override fun invoke() = "${adInfo.instanceName} ecpm=${adInfo.ecpm} was replaced by the reported_ecpm=$reportedEcpm"
}
