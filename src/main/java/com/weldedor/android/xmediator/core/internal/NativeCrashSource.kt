package com.weldedor.android.xmediator.core.internal

/** Native crashes of earlier runs, each reported once: collected at start, marked once stored. */
internal interface NativeCrashSource {
    suspend fun collectNativeCrashes(): List<MediationInfo>

    suspend fun saveReport(report: MediationInfo)
}
