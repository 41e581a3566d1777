/*
 * Continuation that holds the suspended state of MediationBidder.loadBidder. On resume it stores
 * the result, marks label and re-enters loadBidder with itself. The suppressions allow this class
 * to extend ContinuationImpl, which is internal to the Kotlin standard library.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.weldedor.android.xmediator.core.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class RetryContinuation(
    private val owner: MediationBidder,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    var partnerState: Any? = null
    var bidderState: Any? = null
    var waterfall: TimeProvider? = null
    var elapsedMs: Long = 0L
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // ORing in Integer.MIN_VALUE sets only the sign bit, so the lower bits of label stay
        // intact; for example, 2 becomes 0x80000002.
        this.label = label or Integer.MIN_VALUE
        return MediationBidder.loadBidder(owner, null, this)
    }
}
