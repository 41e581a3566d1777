/*
 * Keeps the mediation network mappings in the preferences data store as one JSON string under a
 * single key. Gson converts the string in both directions, and saves and clears go through the
 * store's edit.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.first

/**
 * The SDK's values kept in its preferences data store. Mappings are stored as one JSON string.
 */
internal class DataStoreRepository(private val dataStore: DataStore<Preferences>) {
    private val gson = Gson()
    /**
     * The type token keeps the key and value types, so Gson rebuilds MediationNetworkMapping
     * values.
     */
    private val mappingsType = object : TypeToken<Map<String, MediationNetworkMapping>>() {}.type

    /**
     * A missing string, or one that parses to null, gives an empty map.
     */
    suspend fun getMappings(): Map<String, MediationNetworkMapping> =
        dataStore.data.first()[mappingsKey]?.let { gson.fromJson(it, mappingsType) } ?: emptyMap()

    suspend fun saveMappings(mappings: Map<String, MediationNetworkMapping>) {
        dataStore.edit { it[mappingsKey] = gson.toJson(mappings, mappingsType) }
    }

    suspend fun clearMappings() {
        dataStore.edit { it.remove(mappingsKey) }
    }

    private companion object {
        val mappingsKey = stringPreferencesKey("mediation_network_mappings")
    }
}
