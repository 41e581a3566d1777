/*
 * Consumes the owner's action channel until it closes, keeping job states and ready ads in the
 * owner's maps. New jobs are recorded as disabled and sent to the outbox. Results are handed to
 * processResults. Ad requests either take a ready ad, wait on an enabled idle job, or are
 * cancelled.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.channels.SendChannel

internal class CacheEventProcessor(
    private val owner: AdCache,
    private val outbox: SendChannel<PlacementState>,
    private val retryConfig: RetryConfig
) {

    suspend operator fun invoke() {
        for (action in owner.actions) {
            when (action) {
                is BufferAction.ReceiveJob -> {
                    val jobState = PlacementState(
                        placement = action.placement,
                        isEnabled = false,
                    )
                    // The list is created on a placement's first job. Each later job is appended,
                    // so one placement can hold several states.
                    owner.placementStates.getOrPut(action.placement) { mutableListOf() }.add(jobState)
                    BufferLogger.debug(JobSizeMessage(action, owner))
                    outbox.send(jobState)
                }
                is BufferAction.ReceiveResults -> {
                    owner.processResults(
                        receiveResults = action,
                        actionChannel = owner.actions,
                        retryConfig = retryConfig
                    )
                }
                is BufferAction.GetAdBuffer -> {
                    BufferLogger.debug(GetAdBufferEventMessage(action))
                    // Oldest ready ad first. Null when the placement has no entry or an empty
                    // list.
                    val polledAd = owner.readyEntries[action.placement]?.removeFirstOrNull()
                    if (polledAd != null) {
                        BufferLogger.info(AdAvailabilityMessage(action, owner))

                        // The result is set before completing, so whoever awaits the job finds it
                        // filled.
                        action.result = polledAd
                        action.job.complete()
                        // Queue a new job so the handed-out ad gets replaced
                        owner.actions.send(BufferAction.ReceiveJob(polledAd.placement))
                    } else {
                        // Jobs queued above start disabled, so they cannot take a waiting request
                        // here.
                        val jobState = owner.placementStates.get(action.placement)?.firstOrNull {
                            it.isEnabled && it.listener == null
                        }
                        if (jobState != null) {
                            BufferLogger.info(LoadingAdLog(action))
                            jobState.listener = action
                        } else {
                            BufferLogger.info(AdUnavailableMessage(action))

                            // Cancelling the request's job signals that no ad is available.
                            action.job.cancel()
                        }
                    }
                }
            }
        }
    }

}
