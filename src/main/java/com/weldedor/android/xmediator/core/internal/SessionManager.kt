package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Keeps one session id that is renewed when the app comes back to the foreground after at least the
 * timeout in the background; renewal disposes every registered observer.
 */
internal class SessionManager(
    private val uuidGenerator: IdProvider,
    private val timeProvider: TimeProvider,
    appVisibilityState: AppVisibilityState,
    dispatchers: CoroutineDispatchers,
) {
    var sessionId: String
        private set
    private val sessionChangeObservers: MutableSet<Disposable> = mutableSetOf()
    /**
     * Timeout of 1800 seconds, that is 30 minutes, until the init response sets another.
     */
    var sessionTimeout = 1800L.toDuration(DurationUnit.SECONDS)
        private set

    /**
     * Null until the first background event, so foreground events before then never renew the
     * session.
     */
    private var lastBackgroundTime: Duration? = null

    init {
        // SupervisorJob keeps one failed child from cancelling the scope; the scope is never
        // cancelled here, so observation lasts as long as the flow.
        val scope = CoroutineScope(SupervisorJob() + dispatchers.default)
        sessionId = uuidGenerator.generate()
        appVisibilityState
            .state
            .onEach {
                when (it) {
                    AppVisibility.Foreground -> {
                        // When the toggle is set, the session id stays fixed.
                        if (XMediatorToggles.clientSessionResetDisabled) {
                            return@onEach
                        }

                        // Renews the session once the time the app spent in the background reaches the timeout.
                        lastBackgroundTime?.let {
                            // Example: background at 1,000,000 ms and foreground at 2,900,000 ms
                            // gives 1900 s, which reaches 1800 s and renews.
                            val elapsed =
                                timeProvider
                                    .now()
                                    .toDuration(DurationUnit.MILLISECONDS) - it
                            if (elapsed >= sessionTimeout) {
                                sessionId = uuidGenerator.generate()
                                XMediatorLogger.info(
                                    LogTags.category,
                                    NewSessionMessage(this@SessionManager, elapsed),
                                )
                                // Observers are disposed but kept in the set, so each renewal
                                // disposes them again.
                                sessionChangeObservers.forEach {
                                    it.dispose()
                                }
                            }
                        }
                    }

                    else -> {
                        lastBackgroundTime =
                            timeProvider
                                .now()
                                .toDuration(DurationUnit.MILLISECONDS)
                    }
                }
            }.launchIn(scope)
    }

    fun setMaxSessionBackgroundTime(maxSessionBackgroundTime: Duration) {
        sessionTimeout = maxSessionBackgroundTime
    }

    fun addSessionChangeObserver(sessionChangeObserver: Disposable) {
        sessionChangeObservers.add(sessionChangeObserver)
    }
}
