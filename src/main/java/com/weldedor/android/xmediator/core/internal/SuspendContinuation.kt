/*
 * Continuation that, when resumed, stores the result, sets the sign bit of label and calls its
 * AnrWatchdogMonitor owner's dispatch with itself, returning whatever dispatch returns.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.weldedor.android.xmediator.core.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendContinuation(private val continuationOwner: AnrWatchdogMonitor, continuation: Continuation<Any?>) : ContinuationImpl(continuation) {
    var resumeTarget: AnrWatchdogMonitor? = null
    var result: Any? = null
    var label = 0
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return continuationOwner.dispatch(null, this)
    }
}
