package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles

/** Builds [ErrorReport]s from an error rule and call-site context. */
internal class ErrorReportFactory(
    private val timeProvider: TimeProvider,
    /** The A/B tests of the current session, sent with each report. */
    val abTestsProvider: () -> List<AbTest>?,
) {
    val idProvider: () -> String = ShortUuidProvider

    fun create(
        sourceName: String,
        errorRule: ErrorRule,
        traceLog: String?,
        stacktrace: Array<StackTraceElement>,
    ) = ErrorReport(
        id = idProvider(),
        type = sourceName,
        timestamp = timeProvider.now() / 1000,
        component = errorRule.name,
        message = traceLog,
        threadsCount = Thread.activeCount(),
        stacktrace = stacktrace.joinToString("|"),
        toggles = XMediatorToggles.all,
        abTests = abTestsProvider()
    )
}
