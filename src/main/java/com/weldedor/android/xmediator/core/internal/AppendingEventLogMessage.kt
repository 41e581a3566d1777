/*
 * Returns a lambda that builds the event-appending log line only when it is invoked.
 */
package com.weldedor.android.xmediator.core.internal

@Suppress("FunctionName")
internal fun AppendingEventLogMessage(
    eventType: AdRequest2,
    event: Event,
): () -> String {
    return { "Appending event: ${eventType.name}, id = ${event.id}" }
}
