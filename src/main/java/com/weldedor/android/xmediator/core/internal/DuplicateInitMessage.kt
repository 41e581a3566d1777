/*
 * Supplies, as a lazily called function, the log text for a repeated init.
 */
package com.weldedor.android.xmediator.core.internal

internal object DuplicateInitMessage : () -> String {
    override fun invoke(): String = "Mediation Init was called again, with same key"
}
