/*
 * Persists the test device flags in a preferences DataStore and reads them back; the debug check
 * reads the app's ApplicationInfo flags instead.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import android.content.pm.ApplicationInfo
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first

/**
 * Keeps the last test device settings across launches, and tells whether the host app is a debug
 * build.
 */
internal class TestDeviceSettingsRepository(
    private val application: Application,
    private val dataStore: DataStore<Preferences>,
) {
    /**
     * True when the host app's ApplicationInfo has FLAG_DEBUGGABLE set.
     */
    fun isDebugBuild(): Boolean = (application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    /**
     * Reads one snapshot of the store; false when nothing has been saved yet.
     */
    suspend fun isTestDevice(): Boolean = dataStore.data.first()[isTestDeviceKey] ?: false

    suspend fun save(settings: TestDeviceSettings) {
        // Both flags are written in one edit, so a reader sees them together.
        dataStore.edit { preferences ->
            preferences[isTestDeviceKey] = settings.isTestDevice
            preferences[enableLocalLogsKey] = settings.enableLocalLogs
        }
    }

    /**
     * These key names are what the stored data uses, so renaming them loses the values saved
     * earlier.
     */
    private companion object {
        val isTestDeviceKey = booleanPreferencesKey("is_test_device")
        val enableLocalLogsKey = booleanPreferencesKey("enable_local_logs")
    }
}
