/*
 * Buffers log messages inside an actor coroutine and returns them in batches. Callers send
 * LogEntry commands to channel, and flush sends a FlushCommand with a deferred that the actor
 * completes, so every earlier entry lands in one batch.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor

class LogSender(scope: CoroutineScope) {
    suspend fun flush(): List<String> {
        val completable = CompletableDeferred<List<String>>()
        channel.send(FlushCommand(completable))
        return completable.await()
    }

    // Collects log messages and hands a copy of them over on each flush, then starts over.
    val channel: SendChannel<Command> = scope.actor {
        val elements = mutableListOf<String>()
        for (action in channel) {
            when (action) {
                is LogEntry -> elements.add(action.message)
                is FlushCommand -> {
                    // A copy is needed because the buffer is cleared next; handing over the list
                    // itself would empty the caller's batch.
                    action.completable.complete(elements.toMutableList())
                    elements.clear()
                }
            }
        }
    }

    sealed class Command

    class LogEntry(val message: String) : Command()

    class FlushCommand(val completable: CompletableDeferred<List<String>>) : Command()
}
