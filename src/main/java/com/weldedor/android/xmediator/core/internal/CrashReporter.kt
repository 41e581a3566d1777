/*
 * Builds an error report of kind "crash" from the throwable's message and stack trace using the
 * given rule. It then saves the report through the storage, which is held under its sink type.
 */
package com.weldedor.android.xmediator.core.internal

internal class CrashReporter(
    private val errorReportFactory: ErrorReportFactory,
    repository: ErrorReportStorage,
) {
    private val reportSink: ErrorReportSink = repository

    fun reportCrash(throwable: Throwable, errorRule: ErrorRule) {
        reportSink.saveReport(
            errorReportFactory.create("crash", errorRule, throwable.message, throwable.stackTrace)
        )
    }
}
