package com.drabenex.xmediator.core.api.entities

/**
 * Represents the GDPR geography for testing purposes.
 */
sealed class CMPDebugGeography(val value: Int) {
    /**
     * Geography appears as in EEA for debug devices.
     */
    object EEA : CMPDebugGeography(1)

    /**
     * Geography appears as not in EEA for debug devices.
     */
    object NotEEA : CMPDebugGeography(2)

    /**
     * Geography appears as disabled for debug devices.
     */
    object Disabled : CMPDebugGeography(0)

    companion object {
        /**
         * Any value other than 1 or 2, including 0 and negatives, maps to Disabled, so unknown
         * codes never throw.
         */
        fun from(value: Int): CMPDebugGeography = when (value) {
            1 -> EEA
            2 -> NotEEA
            else -> Disabled
        }
    }
}
