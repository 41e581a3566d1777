/*
 * Starts the SDK on a Robolectric activity and waits until the interstitial cache holds two ads.
 * It then sends a critical trim-memory callback through the application and checks that only
 * "fyber-itt-repo" is left. Finally it loads "interstitial-1" and parses the waterfall request
 * that the local server recorded, checking that the device section reports 1 under "cme" and that
 * the cache state reports size 1 with that same instance.
 */
package com.weldedor.android.xmediator.core.internal

import android.content.ComponentCallbacks2
import com.drabenex.xmediator.core.api.entities.InitResult
import com.google.gson.JsonParser
import com.weldedor.android.xmediator.core.SdkTestSupport
import com.weldedor.android.xmediator.core.SdkTestSupport.awaitMain
import com.weldedor.android.xmediator.core.api.XMediatorAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MemoryPressureTest {
    @Test
    fun criticalMemoryTrimsTheCacheToItsBestAdAndTheNextRequestsReportIt() {
        val activity = SdkTestSupport.activity()
        assertTrue(SdkTestSupport.start(activity) is InitResult.Success)
        val cache = AppContainer.adCacheRegistry.getOrCreateCache(AdType2.interstitialType)
        // The trim must come after the cache has filled; with an empty cache the single-entry
        // assertion would pass without testing any trimming.
        awaitMain { cache.size() == 2 }

        activity.application.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL)
        assertEquals(listOf("fyber-itt-repo"), cache.getAll().map { it.cacheAdInfo.instanceId })

        // a waterfall requested now counts the critical memory event and reports the trimmed cache
        XMediatorAds.Interstitial.load("interstitial-1")
        // The load sends its request asynchronously, so the test keeps the main looper turning
        // until the server has recorded a waterfall request whose body names this placement.
        awaitMain { SdkTestSupport.server.requests().any { it.path() == "/xmediator/waterfall" && "interstitial-1" in it.body() } }
        val request = JsonParser.parseString(
            SdkTestSupport.server.requests().first { it.path() == "/xmediator/waterfall" && "interstitial-1" in it.body() }.body(),
        ).asJsonObject
        assertEquals(1, request["device"].asJsonObject["cme"].asInt)
        val adCache = request["cache"].asJsonObject["adCacheState"].asJsonObject
        assertEquals(1, adCache["s"].asInt)
        assertEquals("fyber-itt-repo", adCache["i"].asJsonArray.single().asJsonObject["i"].asString)
    }
}
