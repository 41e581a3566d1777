/*
 * Reports the stored ANR error to the watchdog monitor when started.
 */
package com.weldedor.android.xmediator.core.internal

import com.github.anrwatchdog.ANRError

internal class AnrReportCoroutine(private val watchdog: AnrWatchdogMonitor, private val error: ANRError) {

    suspend fun start() {
        watchdog.reportAnr(error)
    }
}
