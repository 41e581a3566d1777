package com.weldedor.android.xmediator.core.internal

/**
 * Amount of detail a provider reports; providers compare levels by declaration order. UNSET asks
 * for the provider's own default level.
 */
internal enum class InfoLevel {
    /**
     * UNSET comes last, so it has to be resolved before any ordinal comparison.
     */
    NONE, LOW, MEDIUM, HIGH, UNSET
}
