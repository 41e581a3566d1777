package com.drabenex.xmediator.core.api

import com.drabenex.xmediator.core.api.entities.InitResult
import com.google.gson.JsonParser
import com.weldedor.android.xmediator.core.SdkTestSupport
import com.weldedor.android.xmediator.core.SdkTestSupport.awaitMain
import com.weldedor.android.xmediator.core.internal.AdType2
import com.weldedor.android.xmediator.core.internal.AppContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AdRepositoryTest {
    private val activity by lazy { SdkTestSupport.activity() }

    /** The lifecycle ids of the waterfalls requested so far for the repository's placements. */
    private fun repositoryWaterfalls() = SdkTestSupport.server.requests()
        .filter { it.path() == "/xmediator/waterfall" && "\"interstitial-repo" in it.body() }
        .map { JsonParser.parseString(it.body()).asJsonObject["lifecycle_id"].asString }

    /**
     * The !! fails the test at once when a load ends without an ad.
     */
    private fun load(placementId: String) = SdkTestSupport.load(activity, placementId).loaded!!

    @Test
    fun loadsAreServedFromTheAdsLoadedAhead() {
        assertTrue(SdkTestSupport.start(activity) is InitResult.Success)
        // the filler loads both placements of the ad server's repository configuration ahead
        val cache = AppContainer.adCacheRegistry.getOrCreateCache(AdType2.interstitialType)
        // Waits until both ads loaded ahead are held, before any load is made.
        awaitMain { cache.size() == 2 }
        val requestedAhead = repositoryWaterfalls()
        // Exactly two waterfalls were requested: one per repository placement.
        assertEquals(2, requestedAhead.size)
        // each load takes the best ad waiting in the cache: no waterfall of its own
        val first = load("interstitial-repo")
        val second = load("interstitial-repo")
        // The lifecycle ids show each served ad came from a waterfall requested ahead, not from a
        // new one.
        assertTrue(first.lifecycleId in requestedAhead && second.lifecycleId in requestedAhead)
        // The best ad is served first: 3.5 comes before 1.5.
        assertEquals(listOf(3.5f, 1.5f), listOf(first, second).map { it.successResultOrNull()!!.ecpm })
        // the emptied cache is filled again
        awaitMain { cache.size() == 1 }
    }
}
