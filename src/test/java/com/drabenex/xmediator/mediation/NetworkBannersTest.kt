/*
 * Tests one banner placement per network adapter in a single started SDK. Each banner-suffix
 * placement is created, attached to the activity's content, loaded and destroyed in turn. Its
 * listener records the simple class name of the adapter's view, the impression's network name, and
 * whether the impression callback ran on the main looper. Each placement must produce exactly a
 * load followed by an impression on the main thread.
 */
package com.drabenex.xmediator.mediation

import android.os.Looper
import android.view.ViewGroup
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.weldedor.android.xmediator.core.SdkTestSupport
import com.weldedor.android.xmediator.core.SdkTestSupport.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Each network class's banner (stubs/adserver/config.json's banner-NETWORK placements) through the per-instance API. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class NetworkBannersTest {
    @Test
    fun eachNetworkBannerLoadsPutsTheAdaptersViewIntoTheBannerAndCountsItsImpressionOnTheMainThread() {
        val activity = SdkTestSupport.activity()
        assertTrue(SdkTestSupport.start(activity) is InitResult.Success)
        // placement suffix to the instance's network name and the network SDK's banner view
        mapOf(
            "max" to "max_postbid MaxAdView", "applovin" to "applovin AppLovinAdView",
            "gam" to "google_ad_manager AdManagerAdView", "mintegral" to "mintegral MBBannerView",
            "chartboost" to "chartboost Banner", "ironsource" to "ironsource ISDemandOnlyBannerLayout",
            "helium" to "helium ChartboostMediationBannerAdView", "levelplay" to "levelplay LevelPlayBannerAdView",
        ).forEach { (placement, expected) ->
            val events = mutableListOf<String>()
            val banner = Banner.create(activity, "banner-$placement", Banner.Size.Phone)
            banner.listener = object : Banner.Listener {
                override fun onLoaded(loadResult: LoadResult) {
                    // The adapter's view sits two levels down: the banner view's first child is a
                    // container, and that container's first child is the network's view.
                    val adapterView = ((banner.view as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0)
                    events += "loaded ${adapterView.javaClass.simpleName}"
                }
                override fun onImpression(impressionData: ImpressionData) {
                    events += "impression ${impressionData.networkName} main=${Looper.myLooper() == Looper.getMainLooper()}"
                }
                override fun onFailedToLoad(loadError: LoadError) { events += "failed $loadError" }
            }
            // Attached so that an impression can be counted. A banner left out of the layout
            // counts none.
            activity.addContentView(banner.view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            banner.load()
            // Waits for two events or for any failure. A failure ends the wait early, then fails
            // the assertEquals below with the failure shown in the list.
            awaitMain { events.size >= 2 || events.any { it.startsWith("failed") } }
            banner.destroy()
            // Splits expected at the space. For example, "max_postbid MaxAdView" gives network
            // max_postbid and view MaxAdView.
            val (network, view) = expected.split(" ")
            // placement is the assertion message, so a failure names the network whose banner
            // broke.
            assertEquals(placement, listOf("loaded $view", "impression $network main=true"), events)
        }
    }
}
