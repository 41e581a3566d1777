package com.weldedor.android.xmediator.core.internal

/** Where the reports are kept until they are sent. */
internal interface ErrorReportSink {
    fun loadReports(): List<ErrorReport>
    fun deleteReport(errorReport: ErrorReport)
    fun saveReport(errorReport: ErrorReport)
}
