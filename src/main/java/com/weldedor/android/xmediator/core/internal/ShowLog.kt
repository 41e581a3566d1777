/*
 * Lazy log message supplier that always returns the fixed text show.
 */
package com.weldedor.android.xmediator.core.internal

internal object ShowLog : () -> String {
    override fun invoke(): String = "show"
}
