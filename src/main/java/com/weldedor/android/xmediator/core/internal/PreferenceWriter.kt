/*
 * Sets the flag key to true in the preferences being edited.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.MutablePreferences

internal object PreferenceWriter {
    suspend fun write(preferences: MutablePreferences) {
        preferences[PreferenceKeys.flagKey] = true
    }
}
