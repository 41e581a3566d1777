/*
 * Fixed log message used when no ad repository configuration exists.
 */
package com.weldedor.android.xmediator.core.internal

internal object NoConfigurationsMessage : () -> String {
    override fun invoke(): String = "No Ad Repository Configurations found."
}
