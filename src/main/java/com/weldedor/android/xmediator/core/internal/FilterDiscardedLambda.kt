/*
 * Runs in a coroutine: it takes the owner's stored error batch, saves back only the errors that
 * pass shouldSend, then flushes the owner.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CoroutineScope

internal class FilterDiscardedLambda(private val owner: ErrorSender) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val pendingErrors = owner.store.getBatch().filter { owner.shouldSend(it) }
        for (error in pendingErrors) {
            owner.store.save(error)
        }

        owner.flush()
    }

}
