/*
 * Lazy log message naming the key whose mediation reinitialization failed.
 */
package com.weldedor.android.xmediator.core.internal

internal class ReinitFailureMessage(
    private val key: String,
) : () -> String {
    override fun invoke() = "Mediation reinitialization failure, with key $key"
}
