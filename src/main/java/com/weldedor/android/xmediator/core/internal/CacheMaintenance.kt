package com.weldedor.android.xmediator.core.internal

import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class CacheMaintenance(
    val retentionDays: Int,
    private val timeProvider: TimeProvider
) : EventDispatcher {

    constructor() : this(
        retentionDays = 7,
        timeProvider = AppContainer.timeProvider()
    )

    private val crashKey = "TOTAL_CRASH".lowercase(Locale.US)
    val crashEventType = 1
    private val crashPending = AtomicBoolean(true)
    private var crashStatus: Pair<String, Any?> = crashKey to 0
    private val crashReporter = CrashlyticsBridge()
    private val scope = CoroutineScope(Dispatchers.IO)
    /** Set by RepositoryCleanup before it runs the steps that read it. */
    lateinit var repository: CacheRepository

    // What RepositoryCleanup runs: the check for a crash of the previous run and the count.
    suspend fun processStored() = checkPreviousCrash()
    suspend fun flushReports() = reportCrashCount()

    private suspend fun checkPreviousCrash() {
        // The crash reporter is queried reflectively; any failure counts as no crash detected.
        val method = try {
            crashReporter.crashlyticsInstance.value?.javaClass?.getMethod("didCrashOnPreviousExecution")
        } catch (e: Exception) {
            null
        }

        val didCrash = try {
            // A missing method or a non-Boolean result returns without saving; reportCrashCount
            // still runs afterwards.
            method?.invoke(crashReporter.crashlyticsInstance.value) as? Boolean ?: return
        } catch (e: Exception) {
            return
        }

        // crashPending limits the crash record to one save per instance, even if dispatch is
        // called again.
        if (didCrash && crashPending.get()) {
            crashPending.set(false)
            repository.insert(HealthCheckQuery(0, crashEventType, timeProvider.now()))
            EventDispatcherRegistry.logger("Crash detected on previous execution")
        }
    }

    private suspend fun reportCrashCount() {
        // A null count from the repository is reported as 0.
        val count = repository.countByType(crashEventType) ?: 0
        crashStatus = crashStatus.copy(second = count)
        AdapterRegistry.putProperty(crashKey to count, InfoLevel.UNSET)
    }

    override suspend fun dispatch(tracker: HealthEventTracker) {
        // Returns at once; inside the job old records are trimmed and the check completes before
        // the count is read, so a crash saved here is counted.
        scope.launch { RepositoryCleanup(this@CacheMaintenance, tracker).run() }
    }
}
