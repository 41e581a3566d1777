/*
 * Returns a lambda that yields a fixed consent-update log line when invoked.
 */
package com.weldedor.android.xmediator.core.internal

@Suppress("FunctionName")
internal fun ConsentUpdateRequestedLogMessage(): () -> String {
    return { "Consent requirements update requested..." }
}
