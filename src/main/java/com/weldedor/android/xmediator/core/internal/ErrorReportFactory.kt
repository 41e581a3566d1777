package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles

/** Builds [ErrorReport] instances from an error rule and call-site context. */
internal class ErrorReportFactory(
    private val timeProvider: TimeProvider,
) {
    private val sessionParamsRepository = AdConfigRepository
    private val requestIdProvider: RequestIdProvider = ShortUuidProvider

    fun createReport(
        sourceName: String,
        errorRule: ErrorRule,
        traceLog: String,
        stacktrace: Array<StackTraceElement>,
    ) = ErrorReport(
        requestId = requestIdProvider(),
        severity = sourceName,
        time = timeProvider.now() / 1000,
        errorId = errorRule.name,
        errorSemantic = traceLog,
        activeThreads = Thread.activeCount(),
        stacktrace = stacktrace.joinToString("|"),
        options = XMediatorToggles.all,
        metaData = sessionParamsRepository.a()
    )
}
