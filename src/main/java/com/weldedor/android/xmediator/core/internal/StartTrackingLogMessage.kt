/*
 * Returns a lambda that yields the same start-tracking log line on each call.
 */
package com.weldedor.android.xmediator.core.internal

@Suppress("FunctionName")
internal fun StartTrackingLogMessage(): () -> String {
    return { "start tracking " }
}
