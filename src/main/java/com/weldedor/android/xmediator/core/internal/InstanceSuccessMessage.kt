/*
 * Builds a log line when invoked, reporting a successful instance load with its id, placement,
 * elapsed time and CPM.
 */
package com.weldedor.android.xmediator.core.internal

internal class InstanceSuccessMessage(
    private val loadResult: LoadResult2,
) : () -> String {
    override fun invoke(): String {
        val messageBuilder = StringBuilder()
        messageBuilder.append("(idd:${loadResult.instance.config.id}) ${loadResult.instance.config.placementId} instance success after ${loadResult.elapsedMillis} ms. CPM: ${loadResult.instance.config.cpm}")
        // Creative id and sub network are appended only when non-null, each after a leading space.
        loadResult.loadInfo.creativeId?.apply {
            messageBuilder.append(" CreativeId: $this")
        }
        loadResult.loadInfo.subNetwork?.apply {
            messageBuilder.append(" Sub network: $this")
        }
        return messageBuilder.toString()
    }
}
