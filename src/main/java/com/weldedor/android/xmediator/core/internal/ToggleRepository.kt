package com.weldedor.android.xmediator.core.internal

/**
 * Keeps the remote logging toggles between runs.
 */
internal interface ToggleRepository {
    /**
     * Passed as a set, so duplicate toggle names collapse into one.
     */
    fun saveToggles(toggles: Set<String>)

    fun clear()
}
