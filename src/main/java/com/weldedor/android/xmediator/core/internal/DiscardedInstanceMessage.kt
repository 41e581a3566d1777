/*
 * Supplies a fixed log message saying discarded instances are skipped while a toggle is off.
 */
package com.weldedor.android.xmediator.core.internal

internal object DiscardedInstanceMessage : () -> String {
    override fun invoke(): String {
        return "Won't add discarded instances, toggle is off."
    }
}
