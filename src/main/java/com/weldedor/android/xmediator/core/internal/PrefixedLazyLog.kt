/*
 * Wraps a lazy message with the holder's tag, lifecycle id and placement, and evaluates the inner
 * supplier only when invoked.
 */
package com.weldedor.android.xmediator.core.internal

internal class PrefixedLazyLog(
    private val instance: CoroutineHolder,
    private val messageProvider: () -> String
) : () -> String {
    override fun invoke(): String {
        return "${instance.tag} (lid:${instance.lifecycleId}) (${instance.placementId}) ${messageProvider.invoke()}"
    }
}
