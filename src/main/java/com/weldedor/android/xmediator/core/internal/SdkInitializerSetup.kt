/*
 * Starts the SDK: a coroutine on the injected scope sends one init request and, when it succeeds,
 * writes the response into the shared SdkState, AdConfigRepository and MemoryRepository objects
 * before any other part reads them. It then starts logging, crash and ANR tracking, stores network
 * name mappings and sets up the debugging suite, then hands the response to NetworkPreInitializer.
 * A failed request produces only an error result, and none of the later steps run.
 * XMediatorToggles flags switch most steps on or off, and preInitializeNetwork loads and
 * initializes one network's wrapper by its class name.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.api.entities.NetworkInitResult
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.flatMap
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.AppLifecycleLogger
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.GetSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.GestureDetector
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The activity is held only through a weak reference, and the same reference is passed on to the
 * CMP automation, the gesture detector, the ad buffer and each network wrapper.
 */
internal class SdkInitializerSetup(
    private val sessionManager: SessionManager,
    private val coroutineDispatchers: CoroutineDispatchers,
    private val initializationRequestFactory: LoadCoordinator,
    private val mediationNetworkWrapperProvider: AdapterLoader4,
    private val initializationRepository: InitializationDataSource,
    private val application: Application,
    private val activityWeakReference: WeakReference<Activity?>,
    val timeProvider: TimeProvider,
    private val statsRepository: StatsProvider,
    private val userPropertiesService: UserPropertiesServiceWrapper,
    private val coroutineScope: CoroutineScope,
    private val crashHandler: CrashHandler,
    private val anrHandler: AnrWatchdog,
    private val sendErrors: ErrorSender,
    private val appLifecycleLogger: AppLifecycleLogger,
    private val consentRepository: ConsentRepository,
    private val adBufferServiceFactory: ComponentFactory,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val waterfallCache: WaterfallCache,
    private val xIfaProvider: XIfaProvider,
    private val localLogsService: LocalLogsService,
    private val debuggingSuiteRepository: DebuggingSuiteRepository,
    private val appDetails: AppDetails,
    private val testDeviceSettingsRepository: TestDeviceSettingsRepository,
    private val gestureDetector: GestureDetector,
    private val dataStore: DataStore<Preferences>,
    private val globalStatService: GlobalStatService,
    private val detectBannerSize: BannerSizeDetector,
    private val mediationNetworkMappingService: MediationNetworkMappingService,
    private val repositoryServiceFactory: RepositoryServiceFactory,
    private val saveInitError: ErrorReportHandler,
    private val cmpConsentCoordinator: CmpConsentCoordinator,
) {
    /**
     * Runs the init steps in order: the request, the configuration, loggers, error tracking,
     * network name mappings, the debugging suite; then reports the result and pre-initializes the
     * networks that the response names.
     */
    fun initialize(
        initSettings: InitSettings,
        onResult: (InitResult) -> Unit,
        onMediation: (MediationResult) -> Unit
    ) {
        // Everything below runs in this one launched coroutine, so initialize returns before any
        // callback fires.
        coroutineScope.launch {
            localLogsService.init()
            // CMP automation runs before the init request is built, so it is not delayed by the
            // network round trip.
            if (consentRepository.currentInformation().isCMPAutomationEnabled) {
                @Suppress("UNCHECKED_CAST")
                cmpConsentCoordinator.runAutomation(activityWeakReference as WeakReference<Activity>, application)
            }
            val request = initializationRequestFactory.load(emptySet())
            // On an error, onResult receives it and onMediation is never called.
            when (val response = requestInitialization(request)) {
                is Either.Error -> onResult(response.error)
                is Either.Success -> {
                    val sdkConfiguration = response.value
                    // This call must come first, because it fills SdkState with the response's
                    // settings before the loggers and other services start.
                    initialize(initSettings, sdkConfiguration)
                    startLoggers(initSettings, sdkConfiguration)
                    startErrorTracking()
                    cacheNetworkNameMappings(sdkConfiguration.mappings)
                    setUpDebuggingSuite(sdkConfiguration)
                    logInitializationSuccess()
                    // The success result goes out before network pre-initialization starts, so
                    // callers learn the session id without waiting for the networks.
                    onResult(InitResult.Success(sdkConfiguration.sessionId))
                    // NetworkPreInitializer receives this setup and the launched coroutine's
                    // scope, and onMediation gets whatever its preInitialize returns.
                    onMediation(NetworkPreInitializer(sdkConfiguration, this@SdkInitializerSetup).preInitialize(this))
                }
            }
        }
    }

    suspend fun requestInitialization(initializationRequest: InitializationRequest): Either<InitResult.Error, InitResponse2> {
        XMediatorLogger.debug(LogTags.tag, InitRequestLog(initializationRequest))

        // The repository returns either an error or the parsed InitResponse2, and only an error is
        // logged or saved.
        return when (val result = initializationRepository.initialize(initializationRequest)) {
            is Either.Error -> {
                val error = result.error
                XMediatorLogger.warning(LogTags.tag, InitFailureLog(error))
                // The raw error message is stored only when init error tracking is enabled, and it
                // is logged as a warning in every case.
                if (XMediatorToggles.initErrorTrackingEnabled) {
                    saveInitError(error.message)
                }
                // Every repository failure maps to the same RequestFailed value, so callers can't
                // tell failure causes apart. The details appear only in the log and the saved
                // error.
                InitResult.Error.RequestFailed.error()
            }
            is Either.Success -> result.value.success()
        }
    }

    suspend fun logInitializationSuccess() {
        Log.i("[WeldeDor]", "X3M SDK initialization success.")
        // Fetching the Xifa value suspends, which is why this logging method is a suspend
        // function.
        Log.i("[WeldeDor]", "Xifa: ${xIfaProvider.fetch()}")
    }

    suspend fun setUpDebuggingSuite(sdkConfiguration: InitResponse2) {
        // When the suite is disabled, the stored result, the selected network log and shake
        // detection are all skipped.
        if (!XMediatorToggles.isDebuggerSuiteEnabled) return

        debuggingSuiteRepository.setInitializationResult(sdkConfiguration.success())
        logSelectedNetwork()

        val isDebugBuild = testDeviceSettingsRepository.isDebugBuild()
        // Shake detection starts only when the build is a debug build and its own toggle is also
        // on.
        if (isDebugBuild && XMediatorToggles.isDebuggerSuiteShakeDetectionEnabled) {
            gestureDetector.start(activityWeakReference)
        }
    }

    fun startErrorTracking() {
        if (XMediatorToggles.trackingErrorEnabled) {
            // The handler already in place is saved before crashHandler replaces it, so
            // crashHandler.previous can still reach it.
            crashHandler.previous = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(crashHandler)
            XMediatorLogger.info(LogTags.tag, CrashTrackerInstalledLog)

            // ANR watching and error sending run on the scopes of their own components, not on the
            // init coroutine.
            anrHandler.scope.launch { anrHandler.watchForAnr() }

            sendErrors.scope.launch {
                // Native crashes of earlier runs join the stored reports once, before they are sent.
                val nativeCrashes = AppContainer.nativeCrashReporter
                nativeCrashes.collectNativeCrashes().forEach { AppContainer.errorReportsRepository.saveReport(it); nativeCrashes.saveReport(it) }
                // Pending errors are sent only after the collection loop finishes, so native
                // crashes collected on this run are part of the batch.
                sendErrors.sendPendingErrors()
            }
            AppContainer.healthCheck.start()
        }
    }

    suspend fun initialize(initSettings: InitSettings, sdkConfiguration: InitResponse2) {
        SdkState.initSettings = initSettings
        // A null value leaves the session manager's current limit unchanged, and the same applies
        // to the other optional fields below.
        sdkConfiguration.maxSessionBackgroundTime?.let { sessionManager.setMaxSessionBackgroundTime(it) }
        SdkState.sessionId = sdkConfiguration.sessionId
        SdkState.timeouts = TimeoutConfig(
            initTimeout = sdkConfiguration.initTimeout,
            auctionTimeout = sdkConfiguration.auctionTimeout,
            pacingSleepDuration = sdkConfiguration.pacingSleepDuration
        )
        SdkState.stats = StatsSettings(
            initRetryCount = sdkConfiguration.stats.initRetryCount,
            initRetryDelayInMs = sdkConfiguration.stats.initRetryDelayInMs
        )
        SdkState.partners = sdkConfiguration.partners
        // One value fills both retry settings. A null value leaves whatever they held before.
        sdkConfiguration.retryLoadConfiguration?.let {
            SdkState.retryLoadConfiguration = it
            SdkState.retryConfiguration = it
        }
        SdkState.abTests = sdkConfiguration.abTests

        statsRepository.setEnvironment()

        remoteConfigRepository.update(sdkConfiguration.remoteConfig)

        sdkConfiguration.economicArea?.let { consentRepository.setEconomicArea(it) }

        // When the toggle is on, the waterfall cache is emptied on every init, before the new
        // configuration's ad services start.
        if (XMediatorToggles.isCleanWaterfallCacheEnabled) waterfallCache.clear()

        sdkConfiguration.instanceCachingConfig?.let {
            SdkState.instanceCachingConfig = it
        }

        sdkConfiguration.eventsConfig?.let { SdkState.eventsConfig = it }

        // The ad repository fills the placements of its configuration, and the ad buffer starts
        // loading its placements ahead.
        sdkConfiguration.adRepositoryConfig?.let { config ->
            AdConfigRepository.adRepositoryConfig = config
            // Each ad type config goes to the service for its cache type, which the factory
            // creates on the first request.
            config.adTypeConfigs.forEach { repositoryServiceFactory.getOrCreate(it.adCacheType).onCacheEvent(it) }
        }
        sdkConfiguration.bufferConfiguration?.let {
            // Buffering uses the components the factory holds in value, and it starts only when
            // the response includes a buffer configuration.
            adBufferServiceFactory.components.value.startBuffering(true, false, activityWeakReference, it)
        }
    }

    suspend fun cacheNetworkNameMappings(mappings: Map<String, MediationNetworkMapping>) {
        // The reset clears both copies before the new mappings are written. With caching also
        // enabled, the store is evicted and then filled again with this response's mappings.
        if (XMediatorToggles.resetMediationNameMappingsCache) {
            XMediatorLogger.debug(LogTags.tag, CacheResetLog)
            MemoryRepository.mappings = emptyMap()
            mediationNetworkMappingService.evict()
        }

        XMediatorLogger.debug(LogTags.tag, MappingsLog(mappings))

        // The in-memory mappings are replaced on every call, whatever the toggles say.
        MemoryRepository.mappings = mappings
        if (XMediatorToggles.mediationNameMappingsCacheEnabled) {
            mediationNetworkMappingService.put(mappings)
        }
    }

    suspend fun preInitializeNetwork(network: BidRequest, startTime: Long): NetworkInitResult {
        // flatMap runs initializeNetwork only if the wrapper loaded. A load failure passes
        // straight into NetworkInitResult.create.
        val mediationInstance = mediationNetworkWrapperProvider.loadAndCache(network.classname)
            .flatMap { networkWrapper ->
                networkWrapper.initializeNetwork(
                    InitPartnerDto(
                        network.classname,
                        network.name,
                        network.params
                    ),
                    application, @Suppress("UNCHECKED_CAST") (activityWeakReference as WeakReference<Activity>)
                )
            }

        // Elapsed time is now minus startTime, so startTime must come from the same timeProvider
        // clock. For example, a start of 1000 and a now of 1250 are logged as 250 ms.
        return NetworkInitResult.create(network.name, mediationInstance).also { networkInitResult ->
            XMediatorLogger.debug(LogTags.tag) {
                "Pre-initializing network: ${networkInitResult.name} -> ${timeProvider.now() - startTime} ms"
            }
        }
    }

    suspend fun logSelectedNetwork() {
        // A log line is written only when execute returns a non-null network.
        AppContainer.getSelectedNetwork.execute()?.let {
            XMediatorLogger.info(Category.debuggingSuite) { "In-App testing enabled with network: $it" }
        }
    }

    suspend fun startLoggers(initSettings: InitSettings, sdkConfiguration: InitResponse2) {
        // The local logs service loads the response's settings before XMediatorLogger starts with
        // the test and verbose flags and the logger configuration.
        localLogsService.load(sdkConfiguration)
        XMediatorLogger.startWith(
            initSettings.test,
            initSettings.verbose,
            sdkConfiguration.loggersConfiguration
        )
    }

}
