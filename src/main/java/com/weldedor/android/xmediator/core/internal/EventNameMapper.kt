/*
 * The when has no else branch, so a new EventType value will not compile until it gets a name
 * here. Clicked maps to "click", not "clicked".
 */
package com.weldedor.android.xmediator.core.internal

/**
 * Maps an [EventType] to its event name string.
 */
internal fun EventType.toWireName(): String = when (this) {
    EventType.MatchedRequest -> "matched-request"
    EventType.UnmatchedRequest -> "unmatched-request"
    EventType.Impression -> "impression"
    EventType.ImpressionError -> "impression-error"
    EventType.Clicked -> "click"
    EventType.EarnedReward -> "earned-reward"
    EventType.Closed -> "closed"
}
