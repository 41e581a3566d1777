/*
 * Builds a log message, produced only when invoked, that names the get-ad-buffer event's placement
 * and job.
 */
package com.weldedor.android.xmediator.core.internal

internal class GetAdBufferEventMessage(
    private val event: BufferAction.GetAdBuffer,
) : () -> String {
    override operator fun invoke(): String =
        with(event) {
            "Received event of get ad buffer for $placement with job $job "
        }
}
