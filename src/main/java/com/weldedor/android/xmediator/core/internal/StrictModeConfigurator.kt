/*
 * Enables StrictMode thread and VM policies whose only penalty is a listener that logs each
 * violation's stack trace as an error. The thread policy applies only to the thread that calls
 * enableStrictMode, so that call must happen on the thread to be watched.
 */
package com.weldedor.android.xmediator.core.internal

import android.os.Build
import android.os.StrictMode
import android.os.strictmode.Violation
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.Executor

internal object StrictModeConfigurator {

    fun enableStrictMode() {
        // On API levels below 28 nothing is set, because penaltyListener and Violation need API
        // 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val threadPolicy = StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyListener(
                    SynchronousExecutor(),
                    ::logThreadViolation,
                )
                .build()

            StrictMode.setThreadPolicy(threadPolicy)

            // Unlike the thread policy's detectAll, the VM policy checks only these four leak and
            // registration cases.
            val vmPolicy = StrictMode.VmPolicy.Builder()
                .detectActivityLeaks()
                .detectLeakedClosableObjects()
                .detectLeakedSqlLiteObjects()
                .detectLeakedRegistrationObjects()
                .penaltyListener(
                    SynchronousExecutor(),
                    ::logVmViolation,
                )
                .build()

            StrictMode.setVmPolicy(vmPolicy)
        }
    }

    private fun logThreadViolation(violation: Violation) {
        XMediatorLogger.error { "(StrictMode): Thread policy violation: ${violation.stackTraceToString()}" }
    }

    private fun logVmViolation(violation: Violation) {
        XMediatorLogger.error { "(StrictMode): VM policy violation: ${violation.stackTraceToString()}" }
    }

    /**
     * Runs the listener inline on the reporting thread, so each violation is logged before that
     * thread continues.
     */
    private class SynchronousExecutor : Executor {
        override fun execute(r: Runnable) {
            r.run()
        }
    }
}
