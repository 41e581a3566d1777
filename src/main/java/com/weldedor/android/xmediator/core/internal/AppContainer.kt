package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import androidx.room.Room
import com.drabenex.xmediator.core.infrastructure.room.XMediatorDatabase
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.weldedor.android.xmediator.core.api.XMediatorAds
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.GestureDetector
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.SelectedNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.GetSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.NetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.DebuggingSuiteRepositoryDefault
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.CacheNetworkStatusMapperService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.HeliumAdaptersNetworkStatusProvider
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.MetaViaAdMobNetworkStatusProvider
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.TestingToolsService
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.repository.TestingToolsRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.AdapterClassNetworkStatusMapperService
import com.weldedor.android.xmediator.core.domain.context.ActivityProvider
import java.util.UUID
import java.util.concurrent.TimeUnit
import com.weldedor.android.xmediator.core.domain.context.NotifiedEcpmService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The program's wiring: created once by XMediatorSdk.initialize, it creates the SDK's services and
 * hands them out.
 */
internal object AppContainer {
    /**
     * Reading any of these before init throws UninitializedPropertyAccessException; only init sets
     * them.
     */
    lateinit var application: Application
        private set
    lateinit var appKey: String
        private set
    lateinit var initSettings: InitSettings
        private set

    /**
     * Checks only application, the first field init sets.
     */
    fun isInitialized(): Boolean = this::application.isInitialized

    /**
     * A second call replaces all three and registers again; ActivityProvider unregisters first, so
     * callbacks are not doubled.
     */
    fun init(activity: Activity, appKey: String, initSettings: InitSettings) {
        application = activity.application
        this.appKey = appKey
        this.initSettings = initSettings
        activityProvider.registerWith(activity)
    }

    /**
     * Built with the object, before init; provide() throws until registerWith has run.
     */
    val activityProvider = ActivityProvider()

    val dispatcherProvider = CoroutineDispatchers()

    val timeProvider = SystemTimeClock()
    /**
     * Hands out the same clock as the property.
     */
    fun timeProvider(): TimeProvider = timeProvider

    /**
     * Read once, on first use, which must come after init; an empty string when versionName is
     * null.
     */
    val appVersion: Lazy<String> = lazy {
        application.packageManager.getPackageInfo(application.packageName, 0).versionName ?: ""
    }

    // Error tracking: crash and ANR reports, stored and sent to the ad server
    val applicationScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO) }
    /**
     * The crash, ANR and error handlers below all store through this one repository.
     */
    val errorReportsRepository by lazy { ErrorReportStorage(application, timeProvider) }
    val errorReportsApi by lazy { retrofit.create(ErrorReportsApi::class.java) }
    /**
     * The A/B tests are read when each report is built, so reports carry the current tests.
     */
    private val errorReportFactory by lazy { ErrorReportFactory(timeProvider) { SdkState.abTests } }
    /**
     * One classifier, shared by the crash and ANR handlers.
     */
    private val errorClassifier by lazy { ErrorClassifier(SdkComponents) }
    val crashHandler by lazy { CrashHandler(CrashReporter(errorReportFactory, errorReportsRepository), errorClassifier) }
    val anrHandler by lazy { AnrWatchdog(application, errorClassifier, AnrReporter(errorReportFactory, errorReportsRepository)) }
    val errorReportHandler by lazy { ErrorReportHandler(errorReportFactory, errorReportsRepository) }
    // Native crashes of earlier runs (ApplicationExitInfo), each reported once
    val nativeCrashReporter: NativeCrashSource by lazy { NativeCrashReporter(application, dataStore, errorReportFactory) }
    // Health check: the ANR and crash counters of the health database, which the app status
    // reports; one job for the process, started by startErrorTracking
    val healthCheck by lazy { applicationScope.launch(start = CoroutineStart.LAZY) { HealthCheckInitializer(application).initialize() } }

    // Request data: device info, app status, consent, user properties, session, lifetime stats, xifa
    private val dataStore by lazy { DataStoreProvider.getXMediatorDataStore(application) }
    /**
     * Runs once: adapters are initialized, then the active loggers are set. Its value is Unit;
     * reading it forces these steps.
     */
    private val infoSources by lazy {
        AdapterInitializeLambda(application)()
        AdapterRegistry.activeLoggers = AdapterRegistry.allLoggers + AdapterRegistry.logger
    }
    val xIfaProvider by lazy { XIfaProvider(dataStore) }
    /**
     * The same object as xIfaProvider.
     */
    val userIdProvider get() = xIfaProvider
    /**
     * Eager, so consent the app sets before any lazy service exists is kept.
     */
    val consentManager = ConsentRepository()
    private val consentResolver by lazy {
        val consentReader = ConsentReader(application, applicationScope)
        ConsentRepository3(application, consentReader, TcConsentParser(), AcConsentParser())
    }
    val cmpConsentRepository by lazy { CmpConsentRepository(application, consentManager, consentResolver) }
    val deviceInfoProvider: DeviceInfoProvider by lazy {
        // Forces adapter initialization before device info is collected.
        infoSources
        DeviceInfoCollector(xIfaProvider, ChildDirectedAdjuster(cmpConsentRepository))
    }
    val userPropertiesService = UserPropertiesServiceWrapper(UserPropertiesStore2())
    val sessionManager by lazy { SessionManager(UuidGenerator(), timeProvider, AppVisibilityState(), dispatcherProvider) }
    val globalStatService by lazy { GlobalStatService(dataStore, timeProvider) }

    // Init request and HTTP: the app's details, the ad server's client and the init API
    val appDetailsProvider: AppDetails
        get() {
            // Computed on every read, so the adapter versions are read again each time.
            val adapterVersions = AdapterVersionReader().apply { readVersions(application) }.versions
            return AppDetails(appKey, application.packageName, appVersion.value, initSettings.clientVersion, adapterVersions)
        }
    // Requests go out with the app headers, held back under pacing, to the host the host status
    // service picks, with gzip bodies; pings skip the host switch, so they reach the main host
    private val pacingTimeTracker = PlacementCooldownTracker()
    /**
     * OkHttp runs these in the order added: app headers, pacing, host switch, then gzip, so the
     * final body is what gets compressed.
     */
    private fun httpClient(hostInterceptor: Interceptor) = OkHttpClient.Builder()
        .addInterceptor(AppHeadersInterceptor({ appKey }, xIfaProvider, userPropertiesService, deviceInfoProvider) { sessionManager.sessionId })
        .addInterceptor(PacingInterceptor({ sessionManager.sessionId }, pacingTimeTracker, BlockingDelay()))
        .addInterceptor(hostInterceptor)
        .addInterceptor { chain ->
            val request = chain.request()
            // Only requests with a body are gzipped and labelled; bodyless requests pass
            // unchanged.
            chain.proceed(request.body?.let { request.newBuilder().header("Content-Encoding", "gzip").method(request.method, GzipRequestBody(it)).build() } ?: request)
        }
        .build()
    /**
     * The base URL is fixed when a Retrofit is built; a later setBaseUrl does not change a built
     * instance.
     */
    private fun retrofit(client: OkHttpClient) = Retrofit.Builder().baseUrl(BaseUrlResolver(ApiConfig)()).client(client)
        .addConverterFactory(GsonConverterFactory.create()).build()
    private val hostStatusService by lazy {
        // The ping service uses its own client, not httpClient, which itself needs this service;
        // sharing it would make the lazy values depend on each other.
        val pingClient = httpClient(PassThroughInterceptor())
        NetworkHostStatusService(BaseUrlResolver(ApiConfig), applicationScope) { retrofit(pingClient).create(PingService::class.java) }
    }
    /**
     * The shared client for all ad server calls.
     */
    val httpClient by lazy { httpClient(NetworkHostStatusInterceptor(hostStatusService)) }
    val retrofit: Retrofit by lazy { retrofit(httpClient) }
    val gatewayDataSource by lazy {
        // Toggles are kept through ToggleStorage, as the init API answers.
        InitializationDataSource(retrofit.create(InitializationApi::class.java), ToggleStorage(application), PartnerListHolder())
    }

    // Init services: configuration, test device and local logs, mappings, waterfall cache, debugging suite
    val configRepository by lazy { RemoteConfigRepository() }
    val testModeSettings by lazy { TestDeviceSettingsRepository(application, dataStore) }
    val localLogsService by lazy { TestDeviceInitializer(testModeSettings) }
    val bannerSizeDetector by lazy { BannerSizeDetector() }
    val mediationNetworkMappingService by lazy { MediationNetworkMappingService(DataStoreRepository(dataStore)) }
    val waterfallCache by lazy { WaterfallDataStoreCache(DataStoreProvider.getWaterfallDataStore(application)) }
    /**
     * The gesture opens the debugging suite.
     */
    val gestureDetector by lazy { GestureDetector { XMediatorAds.openDebuggingSuite(it) } }
    private val networkRepository by lazy { NetworkRepository() }
    val debuggingSuiteRepository by lazy { DebuggingSuiteRepositoryDefault(networkRepository).apply { setDataStore(dataStore) } }
    val selectedNetworkRepository by lazy { SelectedNetworkRepository(dataStore) }
    val networkStatusService by lazy {
        val providers = listOf(HeliumAdaptersNetworkStatusProvider(dispatcherProvider), MetaViaAdMobNetworkStatusProvider(dispatcherProvider))
        // Read separately from appDetailsProvider; each reads the adapter versions itself.
        val adapterVersions = AdapterVersionReader().apply { readVersions(application) }.versions
        NetworkStatusService(
            networkRepository,
            CacheNetworkStatusMapperService(AdapterClassNetworkStatusMapperService(adapterVersions), providers, dispatcherProvider),
            dispatcherProvider,
        )
    }
    val getSelectedNetwork by lazy { GetSelectedNetwork(debuggingSuiteRepository, selectedNetworkRepository, networkStatusService) }
    val testingToolsService by lazy { TestingToolsService(networkRepository, TestingToolsRepository()) }
    // The privacy screen's sources: the consent the app set, the CMP's, and the partners to check
    val consentRepository = lazy { consentManager }
    /**
     * Held as Lazy values, so callers read value and trigger the creation.
     */
    val consentRepository2 = lazy<ConsentRepository2> { cmpConsentRepository }
    val networksConsentSource get() = networkRepository

    // Ad buffer, ad repository and the stats database
    val statsProvider by lazy {
        // The database is built once and kept in XMediatorDatabase.instance, so any later use gets
        // the same one.
        BidderContext(Dispatchers.IO, null, sessionManager) {
            val database = XMediatorDatabase.instance
                ?: Room.databaseBuilder(application, XMediatorDatabase::class.java, "xmediator_stats.db").build()
                    .also { XMediatorDatabase.instance = it }
            // Turns a period in days into a cutoff time. Example: 30 days gives now minus
            // 2,592,000,000 ms.
            StatsSource(database, sessionManager, Dispatchers.IO, { days -> timeProvider.now() - TimeUnit.DAYS.toMillis(days.toLong()) }, timeProvider)
        }
    }
    val appStatusProvider: AppStatusProvider by lazy { StatsProviderImpl(statsProvider) }
    val componentFactory by lazy { ComponentFactory(dispatcherProvider, application) }
    private val memoryAwareService by lazy {
        // The callback ticks every 200 ms; monitoring starts as soon as the service is first used.
        AdRegistry(Callback(Dispatchers.Default, 200L)).apply { startMonitoring(60_000L, application) }
    }
    val adCacheRegistry by lazy { AdCacheRegistry(memoryAwareService) }
    val repositoryServiceFactory by lazy {
        // Each call gives a fresh random UUID string.
        RepositoryServiceFactory(dispatcherProvider, adCacheRegistry, AdPlacementResolverFactory(dispatcherProvider, adCacheRegistry)) {
            UUID.randomUUID().toString()
        }
    }

    // Facades, banner and CMP: the waterfall's fast-load eCPM for the auto-loading pools, the
    // IAB consent values for the networks
    val notifiedEcpmService = NotifiedEcpmService()
    /**
     * Lazy, so the consent resolver is only built when first read.
     */
    val consentProvider = lazy { ConsentProvider(consentResolver) }
    // CMP automation at init: the provider loaded by class name gathers consent before the init request
    val cmpConsentCoordinator by lazy { CmpConsentCoordinator(CmpProviderLoader, consentManager) }

    // Fullscreen ads: the event viewer's store of ad events; createFullscreenAd and createNotifier
    // are extensions beside FullscreenAdController and AdNotifierService
    val viewerEvents = MutableStateFlow<List<ViewerEvent>>(emptyList())

    // Waterfall: createWaterfall (one load of a placement through its waterfall) and
    // waterfallRepository (the ad server's waterfall endpoints) stand beside AdLoader and
    // WaterfallRepository

    // Adapter contract and networks: networks created by class name, with their adapter factory
    val adapterLoader by lazy {
        // Networks get the stats, consent, clock, id and user property services through this
        // holder.
        AdapterLoader4(
            InitializableNetworkProvider(),
            DependencyHolder(dispatcherProvider, statsProvider, cmpConsentRepository, timeProvider, xIfaProvider, userPropertiesService)
        )
    }

    // Remote logging: the appender XMediatorSdk hands SdkInitializer as appStateHolder, in the
    // logger from its creation; it sends nothing until InitResultHandler2 applies the log config
    // saved from the toggles
    val remoteLoggingAppender by lazy {
        // Added to the logger on first access only; until then it receives nothing.
        RemoteLoggingAppenderWrapper(LogConfigProvider(application, sessionManager.sessionId) { appKey }, RemoteAppender())
            .also(XMediatorLogger::addLoggingAppender)
    }

    // Batched events: the events the filters accept go in batches to xmediator/events, as the init
    // response's events configuration says; createNotifier hands the batcher to each notifier
    val eventBatcher by lazy {
        // The batch configuration is read at each use, so a newer init response applies without a
        // rebuild.
        EventBatcher(
            { SdkState.eventsConfig?.batch }, EventBatchSender(retrofit.create(EventsApi::class.java)),
            UuidGenerator(), timeProvider, applicationScope,
        )
    }

    // Ad events to the ad server: which events of an ad format the init response samples (all
    // without one); eventNotifier, discardedInstancesRepository and eventPayloadFactory stand beside
    // createNotifier
    fun eventFilter(adType: AdType): EventFilter = SdkState.eventsConfig?.sampling?.let {
        // With no events configuration or no sampling, every event is accepted.
        WhitelistEventFilter(
            when (adType) {
                // Each format takes its own list from the sampling settings.
                AdType.BANNER -> it.banner
                AdType.INTERSTITIAL -> it.interstitial
                AdType.REWARDED -> it.rewarded
            },
        )
    } ?: AcceptAllEventFilter()
}

/** The name SdkInitializer reads the same wiring under. */
internal typealias ResolverDefaults = AppContainer
