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
 * Keeps one session id that is renewed on a background-side visibility event once the app has been
 * foregrounded at least the timeout earlier; renewal disposes every registered observer.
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
     * Null until the first Foreground event, so non-foreground events before then never renew the
     * session.
     */
    private var lastForegroundTime: Duration? = null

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
                        lastForegroundTime =
                            timeProvider
                                .now()
                                .toDuration(DurationUnit.MILLISECONDS)
                    }

                    else -> {
                        // When the toggle is set, non-foreground events are ignored and the
                        // session id stays fixed.
                        if (XMediatorToggles.clientSessionResetDisabled) {
                            return@onEach
                        }

                        // Renews the session once the time since the app last came to foreground reaches the timeout.
                        lastForegroundTime?.let {
                            // Example: foreground at 1,000,000 ms and an event at 2,900,000 ms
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
