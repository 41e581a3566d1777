package com.weldedor.android.xmediator.core.internal

/** Native crashes of earlier runs, each reported once: collected at start, marked once stored. */
internal interface NativeCrashSource {
    suspend fun collectNativeCrashes(): List<ErrorReport>

    /**
     * The report is marked as stored, so a later collectNativeCrashes does not return it again.
     */
    suspend fun saveReport(report: ErrorReport)
}
