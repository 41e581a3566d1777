/*
 * Reads the string stored under PreferenceStore.stringKey from a DataStore once. read wraps the
 * store's data flow in PreferenceFlow, whose PreferenceMapper collector maps each Preferences
 * snapshot to that key's value. firstOrNull then takes the first value and stops collection.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull

internal class PreferenceReader(
    private val preferenceStore: PreferenceStore
) {
    /**
     * Returns null both when the key is absent and when the flow ends without emitting, so callers
     * cannot tell these cases apart.
     */
    suspend fun read() = PreferenceFlow(preferenceStore.dataStore.data).firstOrNull()

    /**
     * Maps the stored Preferences to the string value kept under [PreferenceStore.stringKey].
     */
    internal class PreferenceFlow(private val flow: Flow<Preferences>) : Flow<String?> {
        override suspend fun collect(collector: FlowCollector<String?>) {
            flow.collect(
                PreferenceMapper(collector)
            )
        }
    }

    private class PreferenceMapper(private val collector: FlowCollector<String?>) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            collector.emit(value[PreferenceStore.stringKey])
        }
    }
}
