/*
 * Drives an AnrWatchdog's polling from a flow of states by reading and replacing the watchdog's
 * shared scheduledTask field. A scheduled task runs pollTask at once, then again 500 ms after each
 * run ends.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.TimeUnit

// Starts the periodic poll task when active and cancels it when suspended
internal class PollingStateCollector(
    private val owner: AnrWatchdog,
) : FlowCollector<PollingState> {
    override suspend fun emit(value: PollingState) {
        when (value) {
            PollingState.Active -> {
                // The null check keeps repeated Active states from scheduling a second task.
                if (owner.scheduledTask == null) {
                    owner.scheduledTask =
                        owner.scheduler.scheduleWithFixedDelay(
                            owner.pollTask,
                            0,
                            500L,
                            TimeUnit.MILLISECONDS,
                        )
                }
            }

            PollingState.Suspended -> {
                // Passing true may interrupt a running poll; clearing the field lets the next
                // Active state reschedule.
                owner.scheduledTask?.cancel(true)
                owner.scheduledTask = null
            }
        }
    }
}
