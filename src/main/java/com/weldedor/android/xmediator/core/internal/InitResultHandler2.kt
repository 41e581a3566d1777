/*
 * Wraps an init callback. Before it forwards the result, it reapplies any saved metadata and log
 * configuration to the app state holder.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InitResult

internal class InitResultHandler2(
    private val target: SdkInitializer,
    private val callback: (InitResult) -> Unit,
) : (InitResult) -> Unit {
    override fun invoke(result: InitResult) {
        // With no holder, the callback still runs with the result unchanged.
        val holder = target.appStateHolder
        if (holder != null) {
            val metadata = holder.savedMetadata
            if (metadata != null) {
                holder.setMetadata(metadata)
            }
            // A stored log config replaces the saved one before it is applied.
            if (holder.logConfigStorage.hasStoredConfig) {
                holder.savedLogConfig = holder.logConfigStorage.logConfig
            }
            val logConfig = holder.savedLogConfig
            if (logConfig != null) {
                holder.setLogConfig(logConfig)
            }
        }
        callback(result)
    }
}
