package com.weldedor.android.xmediator.core.internal

/**
 * Maps an [EventType] to its event name string.
 */
internal fun EventType.toWireName(): String = when (this) {
    // Each name is the string sent for that event; renaming changes what the receiving side sees.
    EventType.REQUEST_MATCHED -> "matched-request"
    EventType.REQUEST_UNMATCHED -> "unmatched-request"
    EventType.IMPRESSION_SUCCESS -> "impression"
    EventType.IMPRESSION_FAILURE -> "impression-error"
    EventType.CLICK -> "click"
    EventType.REWARD -> "earned-reward"
    EventType.CLOSE -> "closed"
}
