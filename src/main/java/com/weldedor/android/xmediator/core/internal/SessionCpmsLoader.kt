package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.debugMessage
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.warningMessage
import kotlinx.coroutines.withContext

internal class SessionCpmsLoader(
    private val bidderContext: StatsProvider,
    private val uuid: String
) {

    // Runs the fetch on the holder's dispatcher; any failure is logged and yields null.
    suspend fun load(): List<*>? = try {
        // Without a stats source there is nothing to fetch from, so null is returned without
        // logging.
        val statsSource = bidderContext.statsSource ?: return null
        withContext(statsSource.dispatcher) {
            statsSource.fetchSessionInfo(session = uuid)
        }
    } catch (exception: Throwable) {
        // Failures are logged at warning and debug levels and swallowed, so callers only ever see
        // null.
        XMediatorLogger.warning { exception.warningMessage() }
        XMediatorLogger.debug { exception.debugMessage() }
        null
    }
}
