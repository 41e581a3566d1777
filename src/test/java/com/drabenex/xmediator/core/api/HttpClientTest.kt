/*
 * Tests the ad server client in two ways: a paced placement whose second load fails without a new
 * waterfall request, and a load against an unreachable host followed by one that succeeds. load
 * creates an interstitial, waits until it either loads or fails, destroys it and returns which one
 * happened. The SDK is started lazily, the first time activity is read.
 */
package com.drabenex.xmediator.core.api

import adserver.AdServer
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.weldedor.android.xmediator.core.SdkTestSupport
import com.weldedor.android.xmediator.core.SdkTestSupport.awaitMain
import com.weldedor.android.xmediator.core.internal.ApiConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The ad server's client: pacing of a placement's waterfall requests, and the switch to another host. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class HttpClientTest {
    private val activity by lazy { SdkTestSupport.activity().also { SdkTestSupport.start(it) } }

    private fun load(placementId: String): String {
        var result: String? = null
        val ad = Interstitial.create(activity, placementId)
        ad.listener = object : Interstitial.Listener {
            override fun onLoaded(loadResult: LoadResult) { result = "loaded" }
            override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) { result = "failedToLoad" }
        }
        ad.load()
        awaitMain { result != null }
        ad.destroy()
        return result!!
    }

    @Test
    fun aPacedPlacementSleepsAndGetsNoWaterfallUntilThePacingEnds() {
        assertEquals("loaded", load("interstitial-paced"))
        val started = System.currentTimeMillis()
        assertEquals("failedToLoad", load("interstitial-paced"))
        // The failed load took at least 300 ms, so the client waited out the pacing before
        // reporting the failure.
        assertTrue(System.currentTimeMillis() - started >= 300)
        // Only the first load reached /xmediator/waterfall. The paced load never sent a request.
        assertEquals(1, SdkTestSupport.server.requests().count { it.path() == "/xmediator/waterfall" && "interstitial-paced" in it.body() })
    }

    @Test
    fun whenTheMainHostIsDownTheNextLoadGoesToTheHostTheServerNamed() {
        // Reading the lazy activity starts the SDK against the working test server before the base
        // URL is pointed elsewhere.
        activity
        // Starts a server, takes its URL and stops it at once, so the base URL now names a host
        // that refuses connections.
        ApiConfig.urlStorage.setBaseUrl(AdServer.start("stubs/adserver/config.json").apply { stop() }.url())
        try {
            // The first load fails against the dead host. The second one loads, which shows the
            // client moved to another host.
            assertEquals("failedToLoad", load("interstitial-2"))
            assertEquals("loaded", load("interstitial-2"))
        } finally {
            // finally restores the shared base URL so later tests are not left pointing at the
            // dead host.
            ApiConfig.urlStorage.setBaseUrl(SdkTestSupport.server.url())
        }
    }
}
