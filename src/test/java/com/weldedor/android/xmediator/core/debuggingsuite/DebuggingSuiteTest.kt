/*
 * Drives the debugging suite's screens as a user would. Each test writes IAB values, starts the
 * SDK, opens the suite's menu from the host activity, and follows the activities that clicks
 * start, reading what they show through texts. Ads are loaded and shown through SdkTestSupport so
 * the screens have events, networks and tools to list. It covers the event viewer and its shared
 * history, the privacy settings and vendors list, in-app testing limited to one network, and a
 * network's testing tool.
 */
package com.weldedor.android.xmediator.core.debuggingsuite

import android.app.Activity
import android.content.Intent
import android.preference.PreferenceManager
import android.view.View
import android.widget.ListView
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.LoadError
import com.weldedor.android.xmediator.core.SdkTestSupport
import com.weldedor.android.xmediator.core.SdkTestSupport.awaitMain
import com.weldedor.android.xmediator.core.SdkTestSupport.idleFor
import com.weldedor.android.xmediator.core.SdkTestSupport.startedActivity
import com.weldedor.android.xmediator.core.SdkTestSupport.texts
import com.weldedor.android.xmediator.core.api.XMediatorAds
import com.drabenex.xmediator.mediation.applovin.ApplovinInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DebuggingSuiteTest {
    /**
     * One activity per test instance hosts the SDK start, the suite and every load.
     */
    private val host by lazy { SdkTestSupport.activity() }

    @Before
    fun start() {
        // the IAB values a CMP wrote before the app started the SDK
        PreferenceManager.getDefaultSharedPreferences(host).edit()
            .putString("IABTCF_TCString", "CQtestTCString").putInt("IABTCF_gdprApplies", 1).commit()
        // commit writes synchronously, so the values are stored before the start.
        assertTrue(SdkTestSupport.start(host) is InitResult.Success)
    }

    private fun menu(): Activity {
        XMediatorAds.openDebuggingSuite(host)
        // The suite opens as a started activity, which is built here; if nothing was started, !!
        // fails the test.
        return startedActivity(host)!!
    }

    /**
     * Clicks the view with the given id and builds the activity that the click started.
     */
    private fun Activity.open(entry: Int): Activity {
        findViewById<View>(entry).performClick()
        return startedActivity(this)!!
    }

    /**
     * Clicks the list row at the given adapter position as if it were tapped.
     */
    private fun Activity.clickRow(position: Int) = findViewById<ListView>(R.id.list).performItemClick(null, position, 0L)

    /** Loads a placement and shows what loaded; the result once the ad is done. */
    private fun loadAndShow(placementId: String) = SdkTestSupport.loadAndShow(host, placementId).run { failure?.toString() ?: events.last() }

    @Test
    fun eventViewerListsEachPlacementsLatestEventAndOpensItsHistoryToShare() {
        assertEquals("dismissed", loadAndShow("interstitial-1"))
        val viewer = menu().open(R.id.eventViewer)
        // texts joins a row's cells with " | ", so this finds the interstitial-1 row and requires
        // its latest state to be Closed.
        assertTrue(texts(viewer).any { it.startsWith("interstitial-1 |") && it.endsWith("Closed") })
        // Row 0 is interstitial-1, the only placement this test has loaded.
        viewer.clickRow(0)
        val history = startedActivity(viewer)!!
        // the load tried the instance with no fill, then the one that filled
        assertTrue(texts(history).any { it.endsWith("Loading") })
        // One history row must hold both No fill and FILL.
        assertTrue(texts(history).any { "No fill" in it && "FILL" in it })
        history.findViewById<View>(R.id.share).performClick()
        idleFor(200)
        // The share starts a chooser whose wrapped intent carries the history text; idleFor lets
        // the share run before the started intent is read.
        val shared = shadowOf(history).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("placement interstitial-1"))
    }

    @Test
    fun privacySettingsShowTheConsentAndTheNetworksItLeavesOut() {
        XMediatorAds.setConsentInformation(ConsentInformation(hasUserConsent = true, isChildDirected = false))
        val privacy = menu().open(R.id.privacySettings)
        val shown = texts(privacy)
        // The gdpr-applies value and the TC string written before the start must each appear as a
        // text of their own.
        assertTrue(shown.containsAll(listOf("1", "CQtestTCString")))
        // the init answer's partners with no vendor id in their params: counted here, named in the vendors list
        val unsupported = shown.single { it.endsWith("networks without a vendor id") }.substringBefore(" ").toInt()
        val vendors = texts(privacy.open(R.id.vendorsListButton))
        assertTrue("fyber: no vendor id" in vendors)
        assertEquals(unsupported, vendors.count { it.endsWith(": no vendor id") })
    }

    @Test
    fun inAppTestingMakesThePickedNetworkTheOnlyOneLoadsUseUntilTheTestIsFinished() {
        val menu = menu()
        val networks = menu.open(R.id.inAppTesting)
        assertTrue(texts(networks).any { it.startsWith("fyber:") })
        // drop(1) skips the screen's first text so that the index lines up with the list rows; the
        // click picks max_postbid.
        networks.clickRow(texts(networks).drop(1).indexOfFirst { it.startsWith("max_postbid:") })
        awaitMain { "Testing max_postbid only" in texts(menu) }
        // a fyber placement has nothing left to load; the max placement still loads
        assertEquals("${LoadError.NoFill}", loadAndShow("interstitial-2"))
        assertEquals("dismissed", loadAndShow("interstitial-max"))
        // Finishing the test lifts the limit, so interstitial-2 loads and shows again.
        menu.findViewById<View>(R.id.finishTest).performClick()
        awaitMain { "Testing max_postbid only" !in texts(menu) }
        assertEquals("dismissed", loadAndShow("interstitial-2"))
    }

    @Test
    fun testingToolsOpenTheToolOfANetworkTheAppHas() {
        // The MAX placement is loaded and shown first; afterwards the tools screen must list
        // exactly one tool below its first text.
        assertEquals("dismissed", loadAndShow("interstitial-max"))
        val tools = menu().open(R.id.testingTools)
        assertEquals(listOf("MAX Mediation Debugger"), texts(tools).drop(1))
        tools.clickRow(0)
        // Clicking that row must open the AppLovin SDK's mediation debugger.
        assertTrue(ApplovinInitializer.appLovinSdk!!.isMediationDebuggerShown)
    }
}
