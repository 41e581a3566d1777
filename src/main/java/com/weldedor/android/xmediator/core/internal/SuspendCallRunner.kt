package com.weldedor.android.xmediator.core.internal

/**
 * Runs process on the target through a bound function reference.
 */
internal class SuspendCallRunner(private val target: StatsSource) {

    suspend fun execute() {
        val methodForInjection = target::process
        methodForInjection()
    }
}
