/*
 * Lazily builds the log text saying an already loaded instance is kept.
 */
package com.weldedor.android.xmediator.core.internal

internal class AlreadyLoadedDiscardMessage(private val resolutionInfo: CachedInstance) : () -> String {
    override fun invoke() = "Won't discard ${resolutionInfo.adapterConfiguration.name} because of already loaded"
}
