package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.weldedor.android.xmediator.core.domain.context.ActivityProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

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

    // Error tracking: crash and ANR reports, stored and sent to the ad server (C1)
    val applicationScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO) }
    val errorReportsRepository by lazy { ErrorReportStorage(application, timeProvider) }
    val errorReportsApi by lazy { retrofit.create(ErrorReportsApi::class.java) }
    private val errorReportFactory by lazy { ErrorReportFactory(timeProvider) { SdkState.abTests } }
    private val errorClassifier by lazy { ErrorClassifier(SdkComponents) }
    val crashHandler by lazy { CrashHandler(CrashReporter(errorReportFactory, errorReportsRepository), errorClassifier) }
    val anrHandler by lazy { AnrWatchdog(application, errorClassifier, AnrReporter(errorReportFactory, errorReportsRepository)) }
    val errorReportHandler by lazy { ErrorReportHandler(errorReportFactory, errorReportsRepository) }
}

/** The name SdkInitializer reads the same wiring under. */
internal typealias ResolverDefaults = AppContainer
