/*
 * Wraps a suspend block so that running it first removes the callback from the registry's timers
 * and then runs the block. Because removal comes first, the callback is gone even if the block
 * throws.
 */
package com.weldedor.android.xmediator.core.internal

internal class RemoveAfterInvoke(
    private val registry: RetryServiceController,
    private val callback: Callback,
    private val block: suspend () -> Unit,
) : suspend () -> Unit {
    override suspend fun invoke() {
        registry.timers.remove(callback)
        block()
    }
}
