/*
 * Log line for the retry wait: the delay value is read as milliseconds and shown in whole seconds,
 * truncated, so 2500 becomes 2.
 */
package com.weldedor.android.xmediator.core.internal

import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class RetryDelayMessage(private val delay: Duration2) : () -> String {
    override fun invoke(): String {
        return "waiting to retry ${delay.value.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds} seconds"
    }
}
