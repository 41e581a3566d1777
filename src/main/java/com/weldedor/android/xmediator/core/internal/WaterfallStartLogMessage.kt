/*
 * Builds the log line for a waterfall start from the loader's state and placement, the lifecycle
 * id, the waterfall id and the instance count.
 */
package com.weldedor.android.xmediator.core.internal

internal class WaterfallStartLogMessage(private val runner: AdLoader, private val waterfall: AdEvent) : () -> String {
    override fun invoke(): String {
        // This part is added only when the list is non-null; for example, 3 gives " and 3 fast
        // instances".
        val fastInstances = waterfall.fastImpressionInstances?.let { " and ${it.size} fast instances" } ?: ""
        return "(${runner.state.value}) (lid:${waterfall.lifecycleId}) (${runner.placement}) " +
            "Starting waterfall ${waterfall.id} with ${waterfall.instances.size} instances$fastInstances"
    }
}
