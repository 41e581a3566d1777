package com.weldedor.android.xmediator.core.api

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.weldedor.android.xmediator.core.SdkTestSupport
import com.weldedor.android.xmediator.core.SdkTestSupport.awaitMain
import com.weldedor.android.xmediator.core.internal.AppContainer
import com.weldedor.android.xmediator.core.internal.SdkInitializer
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder
import org.robolectric.shadows.ShadowLog

/** Crash and ANR reports, the health counters, remote logs and host switching of a started SDK. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class HealthAndReportsTest {
    private val server get() = SdkTestSupport.server
    /**
     * Starting the SDK inside the lazy getter means the first touch of activity starts it. Tests
     * reference activity bare for that side effect.
     */
    private val activity by lazy { SdkTestSupport.activity().also { SdkTestSupport.start(it) } }

    private fun load(placementId: String) = SdkTestSupport.load(activity, placementId).apply { destroy() }.events.last()

    /** The app's next run: a new process has the platform's crash handler and starts the SDK anew. */
    private fun nextStart() {
        // Drops the handler the SDK installed, so the next initialize installs its crash tracker
        // as it would in a fresh process.
        Thread.setDefaultUncaughtExceptionHandler(null)
        var result: InitResult? = null
        // A new SdkInitializer, so initialization runs again in the same process.
        SdkInitializer.initialize(SdkInitializer(), activity, InitSettings(test = true), { result = it }, {})
        awaitMain { result != null }
    }

    /**
     * Only answered reports count as sent.
     */
    private fun errorReports() = server.requests().filter { it.path() == "/xmediator/errors" && it.status() == 200 }.map { it.body() }

    @Test
    fun aCrashInTheSdkReachesTheServerAtTheNextStartAndANativeCrashOnlyOnce() {
        activity
        // The crash is thrown on a worker thread so the test thread survives. The SDK's handler
        // records it for the next start.
        thread { throw IllegalStateException("first crash") }.join()
        // The native crash exists only as a platform exit record, which the next start reads.
        shadowOf(activity.getSystemService(ActivityManager::class.java)).addApplicationExitInfo(
            ApplicationExitInfoBuilder.newBuilder().setReason(ApplicationExitInfo.REASON_CRASH_NATIVE)
                .setTimestamp(1_700_000_000_000).setDescription("SIGSEGV").build(),
        )
        nextStart()
        // sent reports leave the store once answered, and the native crash is marked reported: a later start skips both
        awaitMain { errorReports().any { "first crash" in it } && AppContainer.errorReportsRepository.loadReports().isEmpty() }
        thread { throw IllegalStateException("second crash") }.join()
        nextStart()
        awaitMain { errorReports().any { "second crash" in it } }

        val reports = errorReports()
        assertTrue(reports.single { "first crash" in it }.contains("\"type\":\"crash\",\"component\":\"sdk\""))
        // Both starts saw the same exit record, yet it is sent only once.
        assertEquals(1, reports.count { "SIGSEGV" in it })
    }

    @Test
    fun anAnrIsCountedInTheHealthDatabaseAndSentWithTheAppStatus() {
        activity
        // Wait until the counter has been read (null before), so the ANR below is counted against
        // a loaded value.
        awaitMain { AppContainer.appStatusProvider.get().anrTotal != null }
        Thread.sleep(11_000) // the main thread answers nothing for longer than the watchdog's 5 s
        awaitMain { AppContainer.appStatusProvider.get().anrTotal == 1 }
        load("interstitial-2")
        assertTrue(server.requests().last { it.path() == "/xmediator/waterfall" }.body().contains("\"anr_total\":1"))
    }

    @Test
    fun logLinesAreSentAsTheServersLoggerConfigurationSays() {
        activity
        XMediatorAds.Interstitial.show(activity) // nothing loaded: a warning
        awaitMain {
            val lines = server.requests().filter { it.path() == "/v1/logs" }.flatMap { it.body().lines() }
            // the logger configuration's pattern and categories; the remote appender's warnings
            lines.any { it == "INFO [INIT] Installed crash tracker" } && lines.any { it.startsWith("<12>") }
        }
    }

    @Test
    fun aTestDeviceGetsLocalLogs() {
        activity // not verbose: the init response names the device a test device with local logs
        XMediatorAds.Interstitial.show(activity) // nothing loaded: a warning
        awaitMain { ShadowLog.getLogs().any { it.tag == "XMediator" && "Not requested" in it.msg } }
    }

    @Test
    fun aFailingMainHostMovesRequestsToTheFallbackAndAGoodPingMovesThemBack() {
        activity
        // The main host answers the next two requests with 503.
        server.failMainHost(2)
        load("interstitial-2")
        load("interstitial-2")
        // A successful ping to the main host is what moves requests back to it.
        awaitMain { server.requests().any { it.path() == "/xmediator/ping" && it.host() == "main" && it.status() == 200 } }
        assertEquals("loaded", load("interstitial-2"))

        val requests = server.requests().filter { it.path().startsWith("/xmediator/") }
        // Everything before the first fallback request went to main, and at least one of those
        // requests got a 503.
        val firstFallback = requests.indexOfFirst { it.host() == "fallback" }
        assertTrue(requests.take(firstFallback).any { it.host() == "main" && it.status() == 503 })
        assertEquals(200, requests.drop(firstFallback).first { it.path() == "/xmediator/ping" }.status())
        assertEquals("main", requests.last { it.path() == "/xmediator/waterfall" }.host())
    }
}
