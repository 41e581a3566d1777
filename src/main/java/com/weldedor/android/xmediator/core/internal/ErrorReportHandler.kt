package com.weldedor.android.xmediator.core.internal

/**
 * Holds the report factory and storage used for error reports.
 */
internal class ErrorReportHandler(
    private val errorReportFactory: ErrorReportFactory,
    private val repository: ErrorReportStorage,
) {
    /** Stores a failed initialization, known only by its message, as an "init_error" report of the SDK. */
    operator fun invoke(message: String) {
        repository.saveReport(errorReportFactory.create("init_error", SdkComponents.sdk, message, emptyArray()))
    }
}
