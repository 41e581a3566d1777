package com.weldedor.android.xmediator.core.internal

/**
 * Holds the report factory and storage used for error reports.
 */
internal class ErrorReportHandler(
    private val errorReportFactory: ErrorReportFactory,
    private val repository: ErrorReportStorage,
)
