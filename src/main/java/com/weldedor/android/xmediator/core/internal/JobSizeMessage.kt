/*
 * Builds log text naming the job's placement and its cache state size, printing null when absent.
 */
package com.weldedor.android.xmediator.core.internal

internal class JobSizeMessage(
    private val job: BufferAction.ReceiveJob,
    private val owner: AdCache,
) : () -> String {
    override fun invoke(): String =
        "To send to load ${job.placement}, job working size: ${owner.placementStates[job.placement]?.size}"
}
