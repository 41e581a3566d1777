package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles

/** Builds [MediationInfo] error reports from an error rule and call-site context. */
internal class ErrorReportFactory(
    private val timeProvider: TimeProvider,
    /** The A/B tests of the current session, sent with each report. */
    val itemsProvider: () -> List<AbTest>?,
) {
    val idProvider: () -> String = ShortUuidProvider

    fun create(
        sourceName: String,
        errorRule: ErrorRule,
        traceLog: String?,
        stacktrace: Array<StackTraceElement>,
    ) = MediationInfo(
        id = idProvider(),
        type = sourceName,
        timestamp = timeProvider.now() / 1000,
        name = errorRule.name,
        description = traceLog,
        count = Thread.activeCount(),
        label = stacktrace.joinToString("|"),
        tags = XMediatorToggles.all,
        items = itemsProvider()
    )
}
