/*
 * Builds a no-fill retry log line only when invoked, with the placement, its retry count from the
 * shared map and the delay.
 */
package com.weldedor.android.xmediator.core.internal

import java.util.LinkedHashMap

internal class NotFillRetryLog(private val msg: BufferFillResult, private val state: LinkedHashMap<Placement2, Int>, private val delayMillis: Long) : () -> String {

    override fun invoke(): String = "Ad loaded not fill for ${msg.placement}, to send to retry.  Retry number: ${state[msg.placement]}, delay: $delayMillis "
}
