/*
 * Tests banners in a started SDK, both through the XMediatorAds.Banner registry keyed by placement
 * id and through per-instance Banner objects. Each listener appends a tagged string to events, and
 * awaitMain waits until the expected entry appears, so the list keeps the order in which callbacks
 * arrived. Whether an impression is counted depends on the banner's view being attached to the
 * activity's layout: the first test attaches it and expects one, and the second leaves it detached
 * and expects none.
 */
package com.drabenex.xmediator.core.api

import android.view.ViewGroup
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.weldedor.android.xmediator.core.StartedSdkTest
import com.weldedor.android.xmediator.core.SdkTestSupport.awaitMain
import com.weldedor.android.xmediator.core.api.BannerAds
import com.weldedor.android.xmediator.core.api.XMediatorAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BannerTest : StartedSdkTest() {
    /**
     * JUnit creates a new test instance for each test, so every test starts with an empty list.
     * The assertions compare the list's exact contents and order.
     */
    private val events = mutableListOf<String>()

    @Test
    fun bannerLoadsThroughTheWaterfallCountsItsImpressionWhenViewableAndRefreshes() {
        XMediatorAds.Banner.addListener(object : BannerAds.Listener {
            override fun onLoaded(placementId: String, loadResult: LoadResult) { events += "loaded:$placementId" }
            override fun onImpression(placementId: String, impressionData: ImpressionData) { events += "impression:$placementId" }
        })
        XMediatorAds.Banner.create("banner-1", Banner.Size.Phone)
        val view = XMediatorAds.Banner.getView("banner-1")!!
        // Attaching the view to the activity's content is what makes the impression reachable.
        // aBannerOutOfTheLayoutCountsNoImpression never attaches its view and checks for the
        // opposite result.
        activity.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        awaitMain { "loaded:banner-1" in events }
        // the winning adapter's view is inside the banner's view
        assertTrue((view as ViewGroup).getChildAt(0).let { it is ViewGroup && it.childCount == 1 })
        awaitMain { "impression:banner-1" in events }
        // the server's interval (3 s in the stand-in's config) of visible time reloads it
        awaitMain(10_000) { events.count { it == "loaded:banner-1" } == 2 }
        // take(3) rather than the whole list, because further refreshes can add entries after the
        // second load while the assertion runs.
        assertEquals(listOf("loaded:banner-1", "impression:banner-1", "loaded:banner-1"), events.take(3))
    }

    @Test
    fun aBannerOutOfTheLayoutCountsNoImpression() {
        val banner = Banner.create(activity, "banner-1", Banner.Size.Phone)
        banner.listener = object : Banner.Listener {
            override fun onLoaded(loadResult: LoadResult) { events += "loaded" }
            override fun onImpression(impressionData: ImpressionData) { events += "impression" }
        }
        banner.load()
        awaitMain { "loaded" in events }
        // twice the viewability time of banner-1's instance
        val until = System.currentTimeMillis() + 2_000
        // The condition only becomes true once the deadline has passed, so awaitMain works here as
        // a two-second wait for any late impression.
        awaitMain { System.currentTimeMillis() > until }
        // Only the load is recorded. The banner was never added to the layout, so no impression
        // was counted even after waiting twice the viewability time.
        assertEquals(listOf("loaded"), events)
        banner.destroy()
    }

    @Test
    fun anUnknownPlacementFailsToLoad() {
        var failure: LoadError? = null
        val banner = Banner.create(activity, "unknown-placement", Banner.Size.Phone)
        banner.listener = object : Banner.Listener {
            override fun onFailedToLoad(loadError: LoadError) { failure = loadError }
        }
        banner.load()
        awaitMain { failure != null }
        // An unknown placement id fails with RequestFailed rather than NoFill, as it does for
        // interstitials in InterstitialRewardedTest.
        assertTrue(failure is LoadError.RequestFailed)
        banner.destroy()
    }
}
