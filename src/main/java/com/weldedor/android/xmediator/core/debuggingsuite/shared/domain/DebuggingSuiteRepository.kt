package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.domain.core.Either
import com.weldedor.android.xmediator.core.internal.AppDetails
import com.weldedor.android.xmediator.core.internal.InitResponse2
import kotlinx.coroutines.flow.Flow

/**
 * The debugging suite's view of the SDK: app details, how init went, and whether the suite was
 * opened.
 */
internal interface DebuggingSuiteRepository {
    val appDetails: Flow<AppDetails?>
    /**
     * The suite's services map over this and reread their data on each emission.
     */
    val initializationStatus: Flow<InitializationStatus>

    fun setDataStore(dataStore: DataStore<Preferences>)
    fun setDebuggingSuiteOpened()
    /**
     * The left side is an init error, the right side the init answer.
     */
    fun setInitializationResult(result: Either<InitResult.Error, InitResponse2>)
    fun setAppDetails(appDetails: AppDetails)
    /**
     * Suspends because the answer is read from storage.
     */
    suspend fun wasDebuggingSuiteOpened(): Boolean
}
