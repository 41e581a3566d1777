package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import java.util.Collections
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel

/**
 * The ad buffer's tasks: the loads in progress per placement, the ads loaded ahead, and the
 * retries of failed loads. Its actions are handled one at a time by CacheEventProcessor.
 */
internal class AdCache(
    private val retryService: RetryServiceController,
    val actions: Channel<BufferAction>,
    dispatchers: CoroutineDispatchers,
) {
    /**
     * SupervisorJob: one failing retry timer does not cancel the others.
     */
    val scope = CoroutineScope(SupervisorJob() + dispatchers.default)
    /**
     * These maps are not thread-safe; only the one-at-a-time action handling touches them.
     */
    val placementStates = mutableMapOf<Placement2, MutableList<PlacementState>>()
    val readyEntries = mutableMapOf<Placement2, MutableList<BufferFillResult>>()
    /**
     * Guarded by its own lock; a filter-then-remove must hold it, as markPlacementLoaded does.
     */
    val pendingLazyPlacements: MutableList<Placement2> = Collections.synchronizedList(mutableListOf())
    /**
     * Consecutive failed loads per placement; a fill removes the entry, so the backoff restarts.
     */
    private val failedAttempts = LinkedHashMap<Placement2, Int>()

    /**
     * A finished load ends its job: a request waiting on it gets the result, a fill is kept for
     * later requests, and a failure is loaded again after the retry delay.
     */
    suspend fun processResults(
        receiveResults: BufferAction.ReceiveResults,
        actionChannel: Channel<BufferAction>,
        retryConfig: RetryConfig,
    ) {
        val result = receiveResults.fillResult
        val placement = result.placement
        // The first enabled job of the placement gets this result; disabled jobs stay in the list.
        val jobState = placementStates[placement]?.firstOrNull { it.isEnabled }
        jobState?.let { placementStates[placement]?.remove(it) }
        val listener = jobState?.listener
        if (result.result is Either.Success) {
            failedAttempts.remove(placement)
            if (listener != null) {
                listener.result = result
                listener.job.complete()
                // The waiting request takes the fill, so a new job is queued to load another.
                actionChannel.send(BufferAction.ReceiveJob(placement))
            } else {
                // No request is waiting: the fill is kept for the next one.
                readyEntries.getOrPut(placement) { mutableListOf() }.add(result)
                BufferLogger.info(BufferSizeLogMessage(placement, this))
            }
        } else {
            // A waiting request gets the failure too, while the load is still retried.
            listener?.let { it.result = result; it.job.complete() }
            val attempt = failedAttempts.getOrDefault(placement, 0)
            failedAttempts[placement] = attempt + 1
            // The power is cut to a whole number before multiplying. Example: base 1000, factor 2,
            // exponent 3 gives 1000, 2000, 4000, 8000, 8000 for attempts 0 to 4.
            val delay = retryConfig.baseDelay *
                retryConfig.factor.toDouble().pow(minOf(attempt, retryConfig.exponent)).toLong()
            BufferLogger.info(NotFillRetryLog(result, failedAttempts, delay))
            // The timer ticks every 200 ms; RemoveAfterInvoke drops it from retryService once it
            // has fired.
            val timer = Callback(scope.coroutineContext, RETRY_INTERVAL_MILLIS)
            retryService.timers.add(timer)
            timer.schedule(delay, RemoveAfterInvoke(retryService, timer) {
                actionChannel.send(BufferAction.ReceiveJob(placement))
            })
        }
    }

    /** A lazy placement starts buffering once it has been loaded directly. */
    suspend fun markPlacementLoaded(placement: Placement2) {
        val jobs = synchronized(pendingLazyPlacements) {
            // Every matching entry is removed at once, and a duplicate sends one job per entry.
            pendingLazyPlacements.filter { it == placement }.also { pendingLazyPlacements.removeAll(it) }
        }
        // Sent outside the lock, as send may suspend.
        jobs.forEach { actions.send(BufferAction.ReceiveJob(it)) }
    }

    private companion object {
        const val RETRY_INTERVAL_MILLIS = 200L
    }
}
