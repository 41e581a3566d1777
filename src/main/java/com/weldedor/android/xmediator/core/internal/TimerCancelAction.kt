/*
 * Prefixes a waterfall log message with the retry controller's label, and computes it only when
 * invoked.
 */
package com.weldedor.android.xmediator.core.internal

internal class TimerCancelAction(
    private val waterfall: AutoloadRetryController,
    private val lambda: () -> String
) : () -> String {
    override fun invoke(): String {
        return "(${waterfall.label}) ${lambda()}"
    }
}
