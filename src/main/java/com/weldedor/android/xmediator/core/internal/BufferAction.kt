package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CompletableJob

/**
 * Messages describing the steps of buffer handling.
 */
internal sealed class BufferAction {
    /**
     * result is mutable so that the result can be attached to the request later; job marks
     * when the request completes.
     */
    data class GetAdBuffer(
        val placement: Placement2,
        val adOpportunityTracker: ShowStats?,
        val job: CompletableJob,
        var result: BufferFillResult?
    ) : BufferAction()

    data class ReceiveResults(val fillResult: BufferFillResult) : BufferAction()

    data class ReceiveJob(val placement: Placement2) : BufferAction()
}
