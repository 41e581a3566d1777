/*
 * Pings a path through the pinger's eligibility checker to see whether the main host can be used
 * again. The pinger's isRunning flag is set while the check runs and is reset both after a result
 * and after an IOException. A positive result logs the switch and clears the pinger's event store.
 * A negative result or an I/O error only logs a warning.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.io.IOException
import okhttp3.HttpUrl

internal class MainHostSwitcher(
    private val pinger: Pinger,
    private val path: String,
    private val mainHost: HttpUrl
) {
    suspend fun ping() {
        try {
            pinger.isRunning.set(true)
            val pingResult = pinger.eligibilityChecker.isEligible(path)
            pinger.isRunning.set(false)

            if (pingResult) {
                XMediatorLogger.debug(Category.hostSwitching, MainHostSwitchedMessage(mainHost))
                pinger.eventStore.clearAll()
            } else {
                XMediatorLogger.warning(Category.hostSwitching, MainHostFailedMessage(mainHost))
            }
        } catch (e: IOException) {
            // Resetting here keeps a failed ping from leaving the flag set.
            pinger.isRunning.set(false)
            XMediatorLogger.warning(Category.hostSwitching, MainHostErrorMessage(e, mainHost))
        }
    }

    class MainHostSwitchedMessage(private val url: HttpUrl) : () -> String {
        override fun invoke(): String =
            "Successful ping, switching to main host $url."
    }

    class MainHostFailedMessage(private val url: HttpUrl) : () -> String {
        override fun invoke(): String =
            "Bad ping, couldn't switch to main host $url."
    }

    class MainHostErrorMessage(
        private val exception: IOException,
        private val url: HttpUrl
    ) : () -> String {
        /**
         * Only the exception's class is reported, not its message.
         */
        override fun invoke(): String =
            "Bad ping, error ${exception.javaClass}. Couldn't switch to main host $url."
    }
}
