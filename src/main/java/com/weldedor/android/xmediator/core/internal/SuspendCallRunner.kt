package com.weldedor.android.xmediator.core.internal

/**
 * Runs the target's stats upkeep (reportAfterDelay) through a bound function reference.
 */
internal class SuspendCallRunner(private val target: StatsSource) {

    suspend fun execute() {
        val methodForInjection = target::reportAfterDelay
        methodForInjection()
    }
}
