package com.weldedor.android.xmediator.core.internal

/** Where the reports are kept until they are sent. */
internal interface ErrorReportSink {
    fun loadReports(): List<MediationInfo>
    fun deleteReport(errorReport: MediationInfo)
    fun saveReport(errorReport: MediationInfo)
}
