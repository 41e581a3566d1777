/*
 * Log text for a load with no fill in either phase.
 */
package com.weldedor.android.xmediator.core.internal

internal object ResultFailureLog : () -> String {
    override fun invoke(): String = "Notifying unmatched - no fill in the main and postbid phases"
}
