/*
 * Lazy log message giving the fixed Circuit Breaker HalfOpen state text.
 */
package com.weldedor.android.xmediator.core.internal

internal object CircuitHalfOpenLog : () -> String {
    override fun invoke(): String = "Circuit Breaker state: HalfOpen"
}
