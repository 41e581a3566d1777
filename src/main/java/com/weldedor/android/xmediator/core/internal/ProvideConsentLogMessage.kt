/*
 * Supplies a fixed log line for when consent gathering is called.
 */
package com.weldedor.android.xmediator.core.internal

internal object ProvideConsentLogMessage : () -> String {
    override fun invoke(): String {
        return "Gather consent if required called..."
    }
}
