/*
 * Supplies a fixed log text saying the circuit breaker is closed.
 */
package com.weldedor.android.xmediator.core.internal

internal data object CircuitClosedMessage : () -> String {
    override fun invoke() = "Circuit Breaker state: Closed"
}
