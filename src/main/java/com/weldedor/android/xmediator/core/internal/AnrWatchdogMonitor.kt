/*
 * Watches the main thread for ANRs and keeps a running total of them in a persisted store.
 * dispatch must run first: it stores the repository, prunes expired records, reloads the count and
 * then starts the watchdog. The watchdog's listener handles each ANR by launching a new coroutine
 * in the given context.
 */
package com.weldedor.android.xmediator.core.internal

import com.github.anrwatchdog.ANRError
import com.github.anrwatchdog.ANRWatchDog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext

internal class AnrWatchdogMonitor constructor(
    private val retentionDays: Int,
    private val anrWatchDog: ANRWatchDog,
    coroutineScope: CoroutineContext,
    private val logger: AnrLogger,
    private val timeProvider: TimeProvider,
) : EventDispatcher {

    /**
     * Set only by dispatch, so calling reportAnr or the private helpers before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var healthCheckRepository: CacheRepository

    private val tag = "TOTAL_ANR".lowercase(Locale.US)
    /**
     * Atomic because reports can run at the same time on separately launched coroutines; countAnrs
     * seeds it from storage.
     */
    private val anrCount = AtomicInteger(0)
    private val scope = CoroutineScope(coroutineScope)
    private val anrListener = ANRWatchDog.ANRListener { error -> scope.launch { AnrReportCoroutine(this@AnrWatchdogMonitor, error).start() } }

    override suspend fun dispatch(event: HealthEventTracker) {
        healthCheckRepository = event
        deleteOldData()
        countAnrs()
        startMonitoring()
    }

    private suspend fun startMonitoring() {
        // Setting ignoreDebugger to true makes the watchdog report ANRs even while a debugger is
        // attached.
        anrWatchDog.setIgnoreDebugger(true).setANRListener(anrListener).start()
    }

    // Drops stored records older than the retention period.
    private suspend fun deleteOldData() {
        Calendar.getInstance().run {
            // For example, a retentionDays of 30 moves the cutoff to thirty days before now.
            add(Calendar.DAY_OF_YEAR, -retentionDays)
            healthCheckRepository.deleteOlderThan(0, timeInMillis)
        }
    }

    suspend fun reportAnr(error: ANRError?) {
        healthCheckRepository.insert(HealthCheckQuery(0L, 0, timeProvider.now()))
        // Publishes the incremented total, so the property follows the stored count plus this new
        // record.
        AdapterRegistry.putProperty(tag to anrCount.incrementAndGet(), InfoLevel.UNSET)
        logger("ANR detected: ${error?.message.orEmpty()}")
    }

    private suspend fun countAnrs() {
        // A null count from storage is treated as zero.
        anrCount.set(healthCheckRepository.countByType(0) ?: 0)
        AdapterRegistry.putProperty(tag to anrCount.get(), InfoLevel.UNSET)
    }
}
