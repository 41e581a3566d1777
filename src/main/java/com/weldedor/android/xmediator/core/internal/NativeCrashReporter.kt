package com.weldedor.android.xmediator.core.internal

import android.app.ActivityManager
import android.app.Application
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.core.edit
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

/**
 * Android implementation of native crash reporter that reads crashes from ApplicationExitInfo.
 *
 * This reporter can detect after app restart that a native crash (NDK/JNI) occurred.
 *
 * Uses DataStore to track crashes that have already been reported.
 * Only available on Android 11+ (API 30+).
 */
internal class NativeCrashReporter(
    private val application: Application,
    private val dataStore: DataStore<Preferences>,
    private val errorReportFactory: ErrorReportFactory,
) : NativeCrashSource {

    internal val reportedCrashesKey = stringSetPreferencesKey("reported_native_crashes")
    private val logTag = Category("NATIVE-REPORTER")

    /**
     * Collects native crashes from ApplicationExitInfo that have not been reported yet.
     *
     * Filters by:
     * - Reason = REASON_CRASH_NATIVE
     * - Not already present in DataStore (based on timestamp, in seconds)
     */
    override suspend fun collectNativeCrashes(): List<ErrorReport> {
        // ApplicationExitInfo only exists from API 30, so older devices report nothing rather than
        // failing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            XMediatorLogger.debug(logTag) { "Native crashes tracking not available for this Android version." }
            return emptyList()
        }

        val activityManager =
            application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Passing 0 for pid and max count asks for every recorded exit of this package.
        val exitInfos =
            activityManager.getHistoricalProcessExitReasons(application.packageName, 0, 0)

        // Keep only native crashes
        val nativeCrashes = exitInfos.filter { it.reason == ApplicationExitInfo.REASON_CRASH_NATIVE }

        // Reported markers are read once per call, so crashes saved while this runs are not
        // filtered out here.
        val knownCrashIds = getReportedCrashIds()

        // Drop crashes that were already reported
        val unreportedCrashes = nativeCrashes
            .filter { (it.timestamp / 1000).toString() !in knownCrashIds }

        val result = unreportedCrashes.map { crashReason ->
            ErrorReport(
                id = errorReportFactory.idProvider(),
                type = "crash",
                timestamp = crashReason.timestamp / 1000, // milliseconds to seconds
                component = "native",
                message = crashReason.description,
                threadsCount = 0,
                stacktrace = null,
                toggles = emptySet(),
                abTests = errorReportFactory.abTestsProvider(),
            )
        }

        XMediatorLogger.debug(logTag) { "Returning ${result.size} native crashes" }

        return result

    }

    /**
     * Saves a crash as already reported to DataStore.
     *
     * Adds the report's timestamp (the crash's, in seconds) to the stored Set<String> of reported
     * crashes, the key collectNativeCrashes filters on.
     */
    override suspend fun saveReport(report: ErrorReport) {
        XMediatorLogger.debug(logTag) { "setReported: $report" }

        // Read and write happen inside one edit transaction, so concurrent saves do not drop each
        // other's entries.
        dataStore.edit { preferences -> addToPreferenceSet(preferences, report) }
    }

    /**
     * Retrieves the timestamps of the crashes that have already been reported.
     */
    suspend fun getReportedCrashIds(): Set<String> {
        // Takes only the first emission; a missing key becomes an empty set, so nothing is treated
        // as reported.
        return dataStore.data.map { preferences ->
            preferences[reportedCrashesKey]
        }.firstOrNull() ?: emptySet()
    }
}
