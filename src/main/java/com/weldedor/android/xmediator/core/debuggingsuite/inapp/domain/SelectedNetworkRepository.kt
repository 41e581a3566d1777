package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The network chosen for in-app testing, kept in the SDK's data store; null when none is chosen.
 */
internal class SelectedNetworkRepository(private val dataStore: DataStore<Preferences>) {

    /**
     * Suspends until the store gives its first value.
     */
    suspend fun readNetworkName(): String? = readNetworkNameAsFlow().first()

    // In-app testing: the network that later loads use alone; null ends the test
    suspend fun saveNetworkName(networkName: String?) {
        // A null removes the key rather than storing a value, so later reads give null again.
        dataStore.edit { if (networkName == null) it.remove(selectedNetworkKey) else it[selectedNetworkKey] = networkName }
    }

    /**
     * Edits to other keys in the same store emit fresh Preferences; distinctUntilChanged keeps
     * collectors from re-running when the network name itself stayed the same.
     */
    fun readNetworkNameAsFlow(): Flow<String?> = dataStore.data.map { it[selectedNetworkKey] }.distinctUntilChanged()

    private companion object {
        val selectedNetworkKey = stringPreferencesKey("selected_network")
    }
}
