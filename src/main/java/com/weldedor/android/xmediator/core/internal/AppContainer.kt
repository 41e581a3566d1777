package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.weldedor.android.xmediator.core.api.XMediatorAds
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.SelectedNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.GetSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.NetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.GestureDetector
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.DebuggingSuiteRepositoryDefault
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.AdapterClassNetworkStatusMapperService
import com.weldedor.android.xmediator.core.domain.context.ActivityProvider

/**
 * The program's wiring: created once by XMediatorSdk.initialize, it creates the SDK's services and
 * hands them out.
 */
internal object AppContainer {
    lateinit var application: Application
        private set
    lateinit var appKey: String
        private set
    lateinit var initSettings: InitSettings
        private set

    fun isInitialized(): Boolean = this::application.isInitialized

    fun init(activity: Activity, appKey: String, initSettings: InitSettings) {
        application = activity.application
        this.appKey = appKey
        this.initSettings = initSettings
        activityProvider.registerWith(activity)
    }

    val activityProvider = ActivityProvider()

    val timeProvider = SystemTimeClock()
    fun timeProvider(): TimeProvider = timeProvider

    val appVersion: Lazy<String> = lazy {
        application.packageManager.getPackageInfo(application.packageName, 0).versionName ?: ""
    }

    // Init services: configuration, test device, mappings, debugging suite (C2)
    val configRepository by lazy { RemoteConfigRepository() }
    val testModeSettings by lazy { TestDeviceSettingsRepository(application, DataStoreProvider.getXMediatorDataStore(application)) }
    val bannerSizeDetector by lazy { BannerSizeDetector() }
    val mediationNetworkMappingService by lazy {
        MediationNetworkMappingService(DataStoreRepository(DataStoreProvider.getXMediatorDataStore(application)))
    }
    val localLogsService by lazy { TestDeviceInitializer(testModeSettings) }
    val waterfallCache by lazy { WaterfallDataStoreCache(DataStoreProvider.getWaterfallDataStore(application)) }
    val gestureDetector by lazy { GestureDetector { XMediatorAds.openDebuggingSuite(it) } }
    private val networkRepository by lazy { NetworkRepository() }
    val debuggingSuiteRepository by lazy { DebuggingSuiteRepositoryDefault(networkRepository) }
    val getSelectedNetwork by lazy {
        GetSelectedNetwork(
            debuggingSuiteRepository,
            SelectedNetworkRepository(DataStoreProvider.getXMediatorDataStore(application)),
            NetworkStatusService(networkRepository, AdapterClassNetworkStatusMapperService(), CoroutineDispatchers()),
        )
    }
}

/** The name SdkInitializer reads the same wiring under. */
internal typealias ResolverDefaults = AppContainer
