package com.weldedor.android.xmediator.core.internal

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import kotlinx.coroutines.flow.first

/**
 * Keeps the last waterfall response of each placement, as JSON under the placement id, in the
 * waterfall data store; the config in memory.
 */
internal class WaterfallDataStoreCache(private val dataStore: DataStore<Preferences>) : WaterfallCache {
    private val gson = Gson()
    /**
     * Volatile so a config set on one thread is seen on others; it is held only in memory and is
     * lost on restart.
     */
    @Volatile
    private var config: ConfigData? = null

    override fun saveConfig(config: ConfigData) {
        this.config = config
    }

    override suspend fun storeRecord(placementId: String, response: WaterfallResponse) {
        dataStore.edit { it[stringPreferencesKey(placementId)] = gson.toJson(response) }
    }

    /**
     * Null when the placement has no record; the stored JSON must still match WaterfallResponse's
     * fields.
     */
    override suspend fun loadRecord(placementId: String): WaterfallResponse? =
        dataStore.data.first()[stringPreferencesKey(placementId)]?.let { gson.fromJson(it, WaterfallResponse::class.java) }

    override suspend fun clear() {
        // Removes every key in this data store, not only placement records.
        dataStore.edit { it.clear() }
    }
}
