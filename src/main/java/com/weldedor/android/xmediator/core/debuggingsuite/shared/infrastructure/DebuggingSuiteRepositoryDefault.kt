/*
 * Holds debugging suite state: app details and initialization status as observable state flows,
 * and an "opened" flag persisted in a Preferences DataStore. The flag may be set before the store
 * is supplied; it is then kept in memory and written when setDataStore runs. A successful
 * initialization result hands its partners to the network repository before the status becomes
 * Success, while an error only sets Failed.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.NetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.InitializationStatus
import com.weldedor.android.xmediator.core.internal.AppDetails
import com.weldedor.android.xmediator.core.internal.InitResponse2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

internal class DebuggingSuiteRepositoryDefault(
    private val networkRepository: NetworkRepository,
) : DebuggingSuiteRepository {
    /**
     * Null until setDataStore is called; writes and reads skip the store while it is null.
     */
    private var dataStore: DataStore<Preferences>? = null
    /**
     * Null means the flag was never set, so setDataStore has nothing to persist.
     */
    private var debuggingSuiteOpened: Boolean? = null
    private val appDetailsState = MutableStateFlow<AppDetails?>(null)
    override val appDetails: Flow<AppDetails?> = appDetailsState

    /**
     * Starts as NotInitialized and changes only through setInitializationResult.
     */
    private val initializationStatusState = MutableStateFlow<InitializationStatus>(InitializationStatus.NotInitialized)
    override val initializationStatus: Flow<InitializationStatus> = initializationStatusState

    override fun setDataStore(dataStore: DataStore<Preferences>) {
        this.dataStore = dataStore
        // Persist a flag that was set before the data store was available
        debuggingSuiteOpened?.let { opened ->
            CoroutineScope(Dispatchers.IO).launch {
                this@DebuggingSuiteRepositoryDefault.dataStore?.edit { settings ->
                    settings[debuggingSuiteOpenedKey] = opened
                    XMediatorLogger.info(Category.debuggingSuite) { "Debugging suite opened flag persisted" }
                }
            }
        }
    }

    override fun setDebuggingSuiteOpened() {
        // Recorded in memory first, so if no store is set yet, a later setDataStore call still
        // persists it.
        debuggingSuiteOpened = true
        debuggingSuiteOpened?.let { opened ->
            CoroutineScope(Dispatchers.IO).launch {
                // With no data store yet, this does nothing and the flag waits in memory.
                dataStore?.edit { settings ->
                    settings[debuggingSuiteOpenedKey] = opened
                    XMediatorLogger.info(Category.debuggingSuite) { "Debugging suite opened flag persisted" }
                }
            }
        }
    }

    override fun setInitializationResult(result: Either<InitResult.Error, InitResponse2>) {
        when (result) {
            is Either.Error -> initializationStatusState.value = InitializationStatus.Failed
            is Either.Success -> {
                // Partners are saved before the status flips to Success.
                networkRepository.save(result.value.partners)
                initializationStatusState.value = InitializationStatus.Success
            }
        }
        XMediatorLogger.debug(Category.debuggingSuite) { "Initialization result set" }
    }

    override fun setAppDetails(appDetails: AppDetails) {
        XMediatorLogger.debug(Category.debuggingSuite) { "App details set" }
        appDetailsState.value = appDetails
    }

    override suspend fun wasDebuggingSuiteOpened(): Boolean {
        dataStore?.let { settings ->
            return settings.data.firstOrNull()?.get(debuggingSuiteOpenedKey) ?: false
        }
        return false
    }

    companion object {
        /**
         * This key name is what is stored on disk; renaming it makes existing stored flags
         * unreadable, and reads then fall back to false.
         */
        val debuggingSuiteOpenedKey = booleanPreferencesKey("debugging_suite_opened")
    }
}
