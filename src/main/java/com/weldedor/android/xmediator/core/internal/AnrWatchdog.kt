/*
 * Detects when the app's own process is flagged as not responding and reports it once per episode,
 * with a matching attribution rule. pollTask asks ActivityManager for processes in an error state
 * and picks the entry with this process's uid. On a NOT_RESPONDING condition it captures the main
 * thread's stack, asks the ErrorClassifier for a rule and hands both to the AnrReporter.
 * anrReported and lastStackTrace carry state from one poll to the next. watchForAnr hands the
 * polling loop to StatusCollectionJob, passing it this instance.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Looper
import android.os.Process
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal class AnrWatchdog(
    context: Application, private val errorAttributionService: ErrorClassifier, private val anrSaver: AnrReporter
) {

    private val appContext: Context = context.applicationContext
    private val processUid: Int = Process.myUid()
    val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    val appVisibilityState: AppVisibilityState = AppVisibilityState()
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    var scheduledTask: ScheduledFuture<*>? = null
    /**
     * Cleared whenever a poll finds no not-responding state, so a later ANR can be reported again.
     */
    private var anrReported = false
    private var lastStackTrace: Array<StackTraceElement>? = null

    /** Polls for ANRs while the app is in the foreground; suspends until [scope] is cancelled. */
    suspend fun watchForAnr() = StatusCollectionJob(this).collectStatus()

    val pollTask = Runnable {
        try {
            val activityManager: ActivityManager = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val errProcList = activityManager.processesInErrorState
            val anrState = errProcList?.firstOrNull { it.uid == processUid }
            if (anrState == null || anrState.condition != ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                anrReported = false
            } else {
                val stackTrace = Looper.getMainLooper().thread.stackTrace
                val rule = errorAttributionService.findRule(stackTrace)
                // contentEquals against a null lastStackTrace is false, so the first captured
                // stack counts as new.
                val isSameStackTrace = stackTrace.contentEquals(lastStackTrace)
                if (!isSameStackTrace && rule != null) {
                    lastStackTrace = stackTrace
                    if (!anrReported) {
                        anrReported = true
                        anrSaver.report(rule, anrState.shortMsg, stackTrace)
                    }
                }
            }
        } catch (_: Exception) {}
    }
}
