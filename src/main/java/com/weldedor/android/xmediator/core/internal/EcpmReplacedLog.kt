/*
 * Builds, only when invoked, a log message naming the adapter and saying that the ad's ecpm was
 * replaced by the reported ecpm.
 */
package com.weldedor.android.xmediator.core.internal

internal class EcpmReplacedLog(
    private val instance: AdapterLoadResult.Success, private val ad: AdLoadRequest, private val reportedEcpm: Float?
) : () -> String {
    override fun invoke(): String =
        "${instance.resolutionInfo.adapterConfiguration.name} ecpm=${ad.ecpm} was replaced by the reported_ecpm=$reportedEcpm"
}
