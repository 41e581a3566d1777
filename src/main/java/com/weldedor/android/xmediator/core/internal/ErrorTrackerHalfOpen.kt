/*
 * When invoked, this logs a debug note under the circuit-breaker category and sets the given error
 * tracker's circuit state to half-open.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class ErrorTrackerHalfOpen(
    private val errorTracker: ErrorTracker
) : () -> Unit {
    override fun invoke() {
        XMediatorLogger.debug(Category.circuitBreakerCategory) { "half open" }
        errorTracker.state.set(ErrorTracker.CircuitState.HalfOpen)
    }
}
