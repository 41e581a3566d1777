/*
 * Lazily formats a log line showing the ErrorReport passed to setReported.
 */
package com.weldedor.android.xmediator.core.internal

internal class SetReportedLogMessage(
    private val report: ErrorReport
) : Function0<String> {
    override fun invoke(): String {
        return "setReported: $report"
    }
}
