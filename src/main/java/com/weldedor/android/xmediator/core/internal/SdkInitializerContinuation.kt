/*
 * Continuation for SdkInitializer.initialize that saves the result on resume, sets the sign bit of
 * label and calls initialize again with a null first argument and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.weldedor.android.xmediator.core.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SdkInitializerContinuation(
    private val owner: SdkInitializer,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.label = label or Integer.MIN_VALUE
        return SdkInitializer.initialize(null, owner, this)
    }
}
