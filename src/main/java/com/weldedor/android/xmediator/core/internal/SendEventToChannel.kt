/*
 * Sends the source's job to the event channel as a ReceiveJob action and suspends until the
 * channel accepts it.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.channels.Channel

internal class SendEventToChannel(private val eventChannel: Channel<BufferAction>, private val source :EventSource)  {
    suspend operator fun invoke() {
        // source.job is read on each call, not when this object is built.
        eventChannel.send(BufferAction.ReceiveJob(source.job))
    }
}
