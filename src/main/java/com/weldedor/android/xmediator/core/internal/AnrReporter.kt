/*
 * Turns an ANR into a stored error report. report builds the report through the factory with the
 * fixed kind "anr" and the given rule, message and stack trace, then saves it to the storage.
 */
package com.weldedor.android.xmediator.core.internal

internal class AnrReporter internal constructor(
    private val errorReportFactory: ErrorReportFactory,
    repository: ErrorReportStorage
) {

    private val repository: ErrorReportStorage = repository

    fun report(errorRule: ErrorRule, shortMsg: String, stacktrace: Array<StackTraceElement>) {
        val report = errorReportFactory.create("anr", errorRule, shortMsg, stacktrace)
        repository.saveReport(report)
    }

}
