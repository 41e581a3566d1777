package com.weldedor.android.xmediator.core.internal

/**
 * Ad events notified to the server; [toWireName] gives the name each one travels under.
 */
internal enum class EventType {
    MatchedRequest,
    UnmatchedRequest,
    Impression,
    ImpressionError,
    Clicked,
    EarnedReward,
    Closed;

    /**
     * firstOrNull returns the first match, so if two events shared a wire name, the later one
     * could never be parsed.
     */
    companion object {
        /** The event with the given wire name, or null for a name this SDK does not know. */
        fun fromName(name: String): EventType? = values().firstOrNull { it.toWireName() == name }
    }
}
