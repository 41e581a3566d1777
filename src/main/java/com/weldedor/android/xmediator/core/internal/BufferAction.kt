package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CompletableJob

/**
 * Messages describing the steps of buffer handling.
 */
internal sealed class BufferAction {
    /**
     * adBufferResult is mutable so that the result can be attached to the request later; job marks
     * when the request completes.
     */
    data class GetAdBuffer(
        val placement: Placement,
        val adOpportunityTracker: AdapterData?,
        val job: CompletableJob,
        var adBufferResult: AdBufferResult?
    ) : BufferAction()

    data class ReceiveResults(val adBuffer: AdBufferResult) : BufferAction()

    data class ReceiveJob(val placement: Placement) : BufferAction()
}
