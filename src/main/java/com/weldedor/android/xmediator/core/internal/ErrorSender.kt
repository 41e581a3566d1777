package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.onSuccess
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Sends the stored error reports to the ad server with the app, device and session context; a
 * report is deleted once sent and kept for the next start when sending fails.
 */
internal class ErrorSender(
    val scope: CoroutineScope,
    private val repository: ErrorReportStorage,
    val reportTransport: ErrorReportsApi,
    val appDetails: AppDetails,
    val sessionManager: SessionManager,
    val deviceProvider: DeviceInfoProvider,
    val appStatusProvider: AppStatusProvider,
    val isTestMode: Boolean,
    val isVerbose: Boolean,
    val lifetimeStatsProvider: GlobalStatService,
    val userPropertiesStore: UserPropertiesServiceWrapper,
    val consentRepository: CmpConsentRepository,
) {
    suspend fun sendPendingErrors() {
        for (report in repository.loadReports()) {
            // A report is deleted only when its send succeeds. A failed send leaves it stored, and
            // the loop goes on to the next report.
            ReportRequestLambda(this, report)().onSuccess { repository.deleteReport(report) }
        }
    }

    /** Runs [block] up to [attempts] times; the delay between tries grows by [multiplier] up to [delayCap]. */
    suspend fun <T> retry(attempts: Int, firstDelay: Long, delayCap: Long, multiplier: Double, block: suspend () -> T): T {
        var wait = firstDelay
        // Runs attempts - 1 guarded tries, then one final try whose exception reaches the caller;
        // with attempts of 1 or less, block runs once and unguarded. For example, attempts 3,
        // firstDelay 100, multiplier 2 and delayCap 150 wait 100 and then 150.
        repeat(attempts - 1) {
            try {
                return block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                delay(wait)
                wait = minOf((wait * multiplier).toLong(), delayCap)
            }
        }
        return block()
    }
}
