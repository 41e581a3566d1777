package com.drabenex.xmediator.core.utils

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * A continuation that a callback may resume more than once: only the first value is delivered,
 * later ones are ignored.
 */
class SafeContinuation<T>(private val continuation: CancellableContinuation<T>) {
    /**
     * compareAndSet lets only the first resume through, even when callbacks race on several
     * threads; a second resume would throw.
     */
    private val resumed = AtomicBoolean(false)

    fun resume(value: T) {
        // Once the coroutine is cancelled, the continuation itself drops the value.
        if (resumed.compareAndSet(false, true)) continuation.resume(value)
    }
}

/**
 * Suspends until the callback-based [block], started in [context], resumes its continuation.
 */
suspend fun <T> wrapCallback(context: CoroutineContext, block: (SafeContinuation<T>) -> Unit): T =
    withContext(context) { suspendCancellableCoroutine { block(SafeContinuation(it)) } }
