/*
 * Hands out two named preferences DataStores bound to the application context.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import android.content.Context

import androidx.datastore.preferences.preferencesDataStore

internal object DataStoreProvider {
    /**
     * Each delegate creates one store per file name for the process, so repeated calls to the same
     * getter return the same store.
     */
    private val Context.xMediatorDataStore by preferencesDataStore(
        name = "xmediator_datastore",
    )

    private val Context.waterfallDataStore by preferencesDataStore(
        name = "xmediator_waterfall_datastore",
    )

    fun getXMediatorDataStore(application: Application) = application.xMediatorDataStore

    fun getWaterfallDataStore(application: Application) = application.waterfallDataStore

}
