/*
 * Event filter that lets an event through only when its type is in the given list, so an empty
 * list blocks every event.
 */
package com.weldedor.android.xmediator.core.internal

internal class WhitelistEventFilter(
    private val whitelist: List<EventType>
) : EventFilter {

    override fun shouldNotify(event: EventType) = whitelist.contains(event)

}
