/*
 * DataStore edit step that serializes the string list with the owner's Gson into one JSON string
 * under the store's shared key, replacing any earlier value.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.MutablePreferences

internal class PersistListAction(
    private val owner: ListPreferencesStore,
    private val values: List<String>,
) {

    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[ListPreferencesStore.key] = owner.gson.toJson(values)
    }

}
