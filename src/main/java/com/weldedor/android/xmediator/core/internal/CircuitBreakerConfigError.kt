/*
 * Lazily builds the log message for an error while retrieving the circuit breaker config.
 */
package com.weldedor.android.xmediator.core.internal

/**
 * @suppress
 */
internal class CircuitBreakerConfigError : () -> String {
    private val circuitBreakerName = "circuit_breaker"
    override fun invoke(): String = "An error occurred while retreiving config $circuitBreakerName"
}
