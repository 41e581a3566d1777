/*
 * Holds the resume state for a suspending load on its owner. When resumed, it stores the result,
 * marks label and calls owner.load again, passing itself as the continuation.
 */
package com.weldedor.android.xmediator.core.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class LoadContinuation(
    private val owner: LoadOwner,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: kotlin.Result<Any?>): Any? {
        this.result = result
        // ORing with Int.MIN_VALUE sets only the top bit and keeps the lower bits; for example,
        // label 2 becomes 0x80000002.
        label = label or Int.MIN_VALUE
        return owner.load(null, this)
    }
}
