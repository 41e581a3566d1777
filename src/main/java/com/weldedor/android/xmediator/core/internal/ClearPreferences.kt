/*
 * Invoked as a function, removes every key from the given DataStore MutablePreferences.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.MutablePreferences

internal class ClearPreferences {

    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences.clear()
    }
}
