/*
 * Lazily builds a log line saying the given adapter instance is now paused.
 */
package com.weldedor.android.xmediator.core.internal

internal class AdapterPausedMessage(
    private val adapterInstance: AdapterInstance
) : () -> String {
    override fun invoke() = "${adapterInstance.id} is now paused"
}
