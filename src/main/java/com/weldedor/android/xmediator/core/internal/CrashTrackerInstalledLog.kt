/*
 * Supplies, only when invoked, the fixed crash tracker installed message.
 */
package com.weldedor.android.xmediator.core.internal

internal object CrashTrackerInstalledLog : () -> Any {

    override fun invoke(): Any = buildString {
        append("Installed crash tracker")
    }
}
