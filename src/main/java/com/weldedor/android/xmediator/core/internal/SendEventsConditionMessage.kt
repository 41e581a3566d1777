/*
 * Fixed log text reporting that the send condition held and that an attempt to send events
 * follows.
 */
package com.weldedor.android.xmediator.core.internal

internal object SendEventsConditionMessage : () -> String {
    override fun invoke(): String {
        return "Condition met, trying to send events"
    }

}
