/*
 * Builds, on demand, the log message text for an unavailable ad, naming the request's placement.
 */
package com.weldedor.android.xmediator.core.internal

internal class AdUnavailableMessage(
    private val reason: BufferAction.GetAdBuffer
) : () -> String {
    override fun invoke(): String = "Ad unavailable ${reason.placement}"
}
