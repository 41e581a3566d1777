package com.weldedor.android.xmediator.core.internal

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import java.util.UUID

/**
 * The SDK's own id of this install (xifa): made once, kept in the data store and reused after.
 */
internal class XIfaProvider(private val dataStore: DataStore<Preferences>) {
    @Volatile
    private var xifa: String? = null

    /**
     * Two first calls may both reach the store, but edits run one after another, so the second
     * finds and reuses the stored id.
     */
    suspend fun fetch(): String = xifa ?: run {
        // Assigned inside the edit and read only after the edit returns.
        var stored = ""
        dataStore.edit { preferences ->
            stored = preferences[XIFA_KEY] ?: UUID.randomUUID().toString().also { preferences[XIFA_KEY] = it }
        }
        stored.also { xifa = it }
    }

    private companion object {
        val XIFA_KEY = stringPreferencesKey("xifa")
    }
}
