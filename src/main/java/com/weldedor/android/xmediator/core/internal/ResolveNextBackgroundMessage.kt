/*
 * Supplies a fixed log message for resolving the next step in the background.
 */
package com.weldedor.android.xmediator.core.internal

internal object ResolveNextBackgroundMessage : () -> String {
    override fun invoke(): String = "Resolve next on background"
}
