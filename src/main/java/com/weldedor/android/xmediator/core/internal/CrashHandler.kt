/*
 * Uncaught-exception handler that reports a crash when a classification rule matches it, then
 * always hands the exception to the previously installed handler.
 */
package com.weldedor.android.xmediator.core.internal

internal class CrashHandler(
    private val saveCrash: CrashReporter,
    private val errorAttributionService: ErrorClassifier
) : Thread.UncaughtExceptionHandler {

    var previous: Thread.UncaughtExceptionHandler? = null

    override fun uncaughtException(thread: Thread, exception: Throwable) {
        try {
            var rule: ErrorRule? = null
            var error: Throwable? = exception
            var previous: Throwable? = null
            // Walks the cause chain until a rule matches, stopping if a cause equals the last
            // error. Example: A caused by B, only B matches, so A is reported with B's rule.
            while (error != null && error != previous) {
                rule = errorAttributionService.findRule(error.stackTrace)
                if (rule != null) break
                previous = error
                error = error.cause
            }

            rule?.let {
                saveCrash.reportCrash(exception, it)
            }
        } catch (e: Throwable) {
            // ignore, let default handler run
        }

        this.previous?.uncaughtException(thread, exception)
    }
}
