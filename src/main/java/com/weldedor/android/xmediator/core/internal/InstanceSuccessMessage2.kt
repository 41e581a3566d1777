/*
 * Lazily renders a success log line for a loaded adapter: id, name, latency and CPM, followed by
 * any optional details.
 */
package com.weldedor.android.xmediator.core.internal

internal class InstanceSuccessMessage2(
    private val info: AdapterLoadResult.Success
) : () -> String {

    override fun invoke(): String {
        return StringBuilder().apply {
            append("(idd:${info.resolutionInfo.adapterConfiguration.id}) ${info.resolutionInfo.adapterConfiguration.name} instance success after ${info.latency} ms. CPM: ${info.resolutionInfo.adapterConfiguration.ecpm}")
            // Optional parts are added only when non-null, so a missing creative id leaves out the
            // "CreativeId" segment entirely.
            info.adapterLoadInfo.creativeId?.run {
                append(" CreativeId: $this")
            }

            info.adapterLoadInfo.subNetwork?.run {
                append(" Sub network: $this")
            }
        }.toString()
    }

}
