package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.github.anrwatchdog.ANRWatchDog
import kotlinx.coroutines.Dispatchers

internal typealias AnrLogger = (String) -> Unit

/** The health-check monitors HealthCheckInitializer starts: the ANR counter (7 days kept) and the crash counter. */
internal object EventDispatcherRegistry {
    val logger: AnrLogger = { XMediatorLogger.info(Category.default, HealthTrackerLogMessage(it)) }

    /**
     * Built on first access, so the watchdog and the time provider are created once and only when
     * the list is first used.
     */
    val dispatchers: List<EventDispatcher> by lazy {
        listOf(AnrWatchdogMonitor(7, ANRWatchDog(), Dispatchers.IO, logger, AppContainer.timeProvider()), CacheMaintenance())
    }
}
