package com.weldedor.android.xmediator.core.internal

class JobSizeMessage(
    private val job: BufferAction.ReceiveJob,
    private val owner: VisibilityChannelForwarder,
) : () -> String {
    /**
     * Shows "null" when no jobs are listed under this id.
     */
    override fun invoke(): String =
        "To send to load ${job.id}, job working size: ${owner.jobs[job.id]?.size}"
}
