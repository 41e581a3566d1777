/*
 * Starts SDK initialization from an Activity. The companion's initialize takes shared dependencies
 * from ResolverDefaults, builds a LoadCoordinator, an ErrorSender and a coroutine scope on the IO
 * dispatcher, and passes them all to SdkInitializerSetup. It starts that setup with callbacks that
 * first record results in this instance's initState. The instance method only adapts a nullable
 * mediation callback before delegating. Two separate suspend helpers store the advertising id as
 * an adapter property and set the logger metadata from the app locale's country and a user id.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.utils.logging.AppLifecycleLogger
import com.drabenex.xmediator.core.utils.logging.Metadata
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SdkInitializer {
    /**
     * Mutable record of init and mediation results, read through initState; in this class only
     * initResult and mediationResult are written, both by the callbacks built in the companion's
     * initialize.
     */
    class MediationResultState {
        val initStarted = AtomicBoolean(false)
        /**
         * Holds the last successful init result; a failed InitResult never overwrites it, so an
         * earlier success stays after a later failure.
         */
        var initResult: InitResult.Success? = null
        var lastError: String? = null
        val mediationStarted = AtomicBoolean(false)
        /**
         * Overwritten with each mediation result, whatever its kind.
         */
        var mediationResult: MediationResult? = null
    }

    var appStateHolder: RemoteLoggingAppenderWrapper? = null
    val initState = MediationResultState()

    /**
     * Replaces a null onMediation with a no-op so the companion can always invoke it, and passes
     * this instance as the holder whose initState the callbacks update.
     */
    fun initialize(
        activity: Activity,
        settings: InitSettings,
        onResult: (InitResult) -> Unit,
        onMediation: ((MediationResult) -> Unit)?
    ) = initialize(this, activity, settings, onResult, onMediation ?: {})

    companion object {
        // Reads the advertising id off the main thread and stores it as a low-priority device property.
        suspend fun fetchAdvertisingId(activity: Activity, sdkInitializer: SdkInitializer) {
            val advertisingIdFetcher = AdvertisingIdFetcher()
            // Throws ClassCastException if the application context is some other Context type.
            val applicationContext = activity.applicationContext as Application
            // Runs the fetch on the IO dispatcher and suspends the caller until it returns, which
            // keeps the lookup off the caller's thread.
            val advertisingId = withContext(Dispatchers.IO) {
                advertisingIdFetcher.fetch(applicationContext)
            }
            // The key is the lowercase form of ADS_IFA's name, paired with InfoLevel.LOW.
            AdapterRegistry.putProperty(NetworkInfoKey.ADS_IFA.toLowercaseName() to advertisingId, InfoLevel.LOW)
        }

        fun initialize(
            sdkInitializer: SdkInitializer,
            activity: Activity,
            settings: InitSettings,
            onResult: (InitResult) -> Unit,
            onMediation: (MediationResult) -> Unit
        ) {
            // Both flags are read once here and passed to both LoadCoordinator and ErrorSender, so
            // the two see the same test and verbose modes.
            val isTestMode = settings.test
            val isVerboseMode = settings.verbose
            // Asserted non-null with !! when the setup is built, so a null application here makes
            // initialize throw NullPointerException.
            val application = activity.application
            // Held weakly, so the setup does not keep the activity alive once nothing else refers
            // to it, and readers of the reference may get null.
            val currentActivities = WeakReference<Activity?>(activity)
            val cmpConsentRepository = ResolverDefaults.cmpConsentRepository
            val dispatcherProvider = ResolverDefaults.dispatcherProvider
            // Receives the test and verbose flags plus shared providers, and is handed to the
            // setup as its initialization request factory.
            val initializeLoadCoordinator = LoadCoordinator(
                test = isTestMode,
                verbose = isVerboseMode,
                appDetails = ResolverDefaults.appDetailsProvider,
                deviceProvider = ResolverDefaults.deviceInfoProvider,
                appStatusProvider = ResolverDefaults.appStatusProvider,
                globalStatsReporter = ResolverDefaults.globalStatService,
                sessionManager = ResolverDefaults.sessionManager,
                consentRepository = ResolverDefaults.cmpConsentRepository,
                userPropertiesService = ResolverDefaults.userPropertiesService,
            )
            val adapterLoader = ResolverDefaults.adapterLoader
            val gatewayDataSource = ResolverDefaults.gatewayDataSource
            val timeProvider = ResolverDefaults.timeProvider()
            val statsProvider = ResolverDefaults.statsProvider
            val sessionManager = ResolverDefaults.sessionManager
            val configRepository = ResolverDefaults.configRepository
            val consentManager = ResolverDefaults.consentManager
            // Error reporter built with the same flags and providers; it runs on
            // ResolverDefaults.applicationScope, not on the scope below, and is passed to the
            // setup as sendErrors.
            val errorReportingService = ErrorSender(
                ResolverDefaults.applicationScope,
                ResolverDefaults.errorReportsRepository,
                ResolverDefaults.errorReportsApi,
                ResolverDefaults.appDetailsProvider,
                ResolverDefaults.sessionManager,
                ResolverDefaults.deviceInfoProvider,
                ResolverDefaults.appStatusProvider,
                isTestMode,
                isVerboseMode,
                ResolverDefaults.globalStatService,
                ResolverDefaults.userPropertiesService,
                ResolverDefaults.cmpConsentRepository,
            )
            // A new scope on the IO dispatcher is created on every call, so each initialize gets
            // its own scope.
            val appScope = CoroutineScope(dispatcherProvider.io)
            // Apart from the locals built above and the data store fetched for this application,
            // every collaborator the setup needs comes from ResolverDefaults.
            val sessionInitializer = SdkInitializerSetup(
                sessionManager = sessionManager,
                coroutineDispatchers = dispatcherProvider,
                initializationRequestFactory = initializeLoadCoordinator,
                mediationNetworkWrapperProvider = adapterLoader,
                initializationRepository = gatewayDataSource,
                application = application!!,
                activityWeakReference = currentActivities,
                timeProvider = timeProvider,
                statsRepository = statsProvider,
                userPropertiesService = ResolverDefaults.userPropertiesService,
                coroutineScope = appScope,
                crashHandler = ResolverDefaults.crashHandler,
                anrHandler = ResolverDefaults.anrHandler,
                sendErrors = errorReportingService,
                appLifecycleLogger = AppLifecycleLogger(),
                consentRepository = consentManager,
                adBufferServiceFactory = ResolverDefaults.componentFactory,
                remoteConfigRepository = configRepository,
                waterfallCache = ResolverDefaults.waterfallCache,
                xIfaProvider = ResolverDefaults.xIfaProvider,
                localLogsService = ResolverDefaults.localLogsService,
                debuggingSuiteRepository = ResolverDefaults.debuggingSuiteRepository,
                appDetails = ResolverDefaults.appDetailsProvider,
                testDeviceSettingsRepository = ResolverDefaults.testModeSettings,
                gestureDetector = ResolverDefaults.gestureDetector,
                dataStore = DataStoreProvider.getXMediatorDataStore(application),
                globalStatService = ResolverDefaults.globalStatService,
                detectBannerSize = ResolverDefaults.bannerSizeDetector,
                mediationNetworkMappingService = ResolverDefaults.mediationNetworkMappingService,
                repositoryServiceFactory = ResolverDefaults.repositoryServiceFactory,
                saveInitError = ResolverDefaults.errorReportHandler,
                cmpConsentCoordinator = ResolverDefaults.cmpConsentCoordinator,
            )

            // Stores a success in initState before forwarding, so code run from onResult already
            // sees it recorded; a failure is forwarded and leaves the stored success unchanged.
            val initCallback: (InitResult) -> Unit = { result ->
                if (result is InitResult.Success) sdkInitializer.initState.initResult = result
                onResult(result)
            }
            // Records the result before forwarding it, so onMediation can read it back from
            // initState.
            val mediationCallback: (MediationResult) -> Unit = { result ->
                sdkInitializer.initState.mediationResult = result
                onMediation(result)
            }

            // Hands the settings and the wrapped callbacks to the setup, which decides when and on
            // which thread they fire.
            sessionInitializer.initialize(settings, initCallback, mediationCallback)
        }

        // Sets the logger metadata from the app locale's country and a user id; when userId is
        // null, the id comes from ResolverDefaults.userIdProvider.fetch() instead.
        suspend fun updateLoggerMetadata(
            sdkInitializer: SdkInitializer, applicationContext: Context, userId: String?
        ) {
            // The country comes from the first locale of the resource configuration, so a locale
            // of en-US gives "US"; a null configuration or locale list gives an empty string.
            val networkCountryIso = applicationContext.resources.configuration?.locales?.get(0)?.country ?: ""
            XMediatorLogger.setMetadata(
                Metadata(
                    networkCountryIso,
                    userId ?: ResolverDefaults.userIdProvider.fetch()
                )
            )
        }
    }
}
