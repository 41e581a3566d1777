/*
 * Event filter that lets every event through by always answering true.
 */
package com.weldedor.android.xmediator.core.internal

internal class AcceptAllEventFilter : EventFilter {

    override fun shouldNotify(event: EventType) = true
}
