/*
 * Supplies a fixed error message naming the circuit_breaker config, built on demand.
 */
package com.weldedor.android.xmediator.core.internal

internal class ConfigRetrievalErrorMessage : () -> String {
    private val configName = "circuit_breaker"
    override fun invoke(): String {
        return "An error occurred while retreiving config $configName"
    }
}
