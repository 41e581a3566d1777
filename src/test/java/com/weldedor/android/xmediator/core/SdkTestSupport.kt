package com.weldedor.android.xmediator.core

import adserver.AdServer
import android.app.Activity
import android.os.Looper
import androidx.startup.InitializationProvider
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.utils.HostSupplier
import com.weldedor.android.xmediator.core.api.XMediatorAds
import com.weldedor.android.xmediator.core.internal.ApiConfig
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * The ad-server stand-in, shared by the tests of one run (the SDK is a process-wide singleton), and
 * a wait that runs the paused main looper until a condition holds.
 */
object SdkTestSupport {
    const val APP_KEY = "demo-app-key"

    /**
     * Lazy: the first use starts the server and points the SDK's API base URL and its logger at
     * it. Code that must reach this server touches it before calling the SDK.
     */
    val server: AdServer by lazy {
        AdServer.start("stubs/adserver/config.json").also {
            ApiConfig.urlStorage.setBaseUrl(it.url())
            HostSupplier.loggerUrl = it.url()
        }
    }

    /** Robolectric installs no content provider: install androidx.startup's, as Android does for an app. */
    private val startup by lazy { Robolectric.setupContentProvider(InitializationProvider::class.java) }

    /**
     * startup is lazy, so the content provider is installed once, before the first activity is
     * built.
     */
    fun host(): ActivityController<Activity> {
        startup
        return Robolectric.buildActivity(Activity::class.java).setup()
    }

    fun activity(): Activity = host().get()

    /**
     * Each round runs the pending main-looper work and then sleeps 10 ms, so results posted from
     * background threads get delivered. With the default 20_000 ms that is at most about 2000
     * rounds.
     */
    fun awaitMain(timeoutMillis: Long = 20_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The condition is checked once more after the deadline; if it is still false, this fails
        // with "timed out".
        assertTrue("timed out", condition())
    }

    /** Starts the SDK against the stand-in (again, if an earlier test did) and waits for the result. */
    fun start(activity: Activity, appKey: String = APP_KEY): InitResult {
        // Touching the server sets the base URL before startWith sends any request.
        server
        var result: InitResult? = null
        XMediatorAds.startWith(activity, appKey, InitSettings(test = true)) { result = it }
        awaitMain { result != null }
        return result!!
    }

    /** Builds the Activity that [from] started last, as Android would, and lets its first data arrive. */
    fun startedActivity(from: Activity): Activity? {
        // Returns null when nothing was started.
        val intent = shadowOf(from).nextStartedActivity ?: return null
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<Activity>
        // 500 ms of idling lets the new screen's first posted work run.
        return Robolectric.buildActivity(screen, intent).setup().get().also { idleFor(500) }
    }

    /**
     * Unlike awaitMain, this has no condition and always runs the full time.
     */
    fun idleFor(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The texts a screen shows, in order; a list's rows one line each. */
    fun texts(view: View): List<String> = when {
        // Views that are INVISIBLE or GONE contribute nothing, and neither do their children.
        view.visibility != View.VISIBLE -> emptyList()
        // Checked before the ViewGroup branch, because a ListView is a ViewGroup but its children
        // are only the rows on screen. Passing a null convertView builds every row, including
        // off-screen ones.
        view is ListView -> (0 until view.adapter.count).map { texts(view.adapter.getView(it, null, view)).joinToString(" | ") }
        // Null or blank text is dropped.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)

    /** Creates the placement's interstitial (or rewarded) ad with an [AdRecorder] as its listener, loads it, waits for the result. */
    fun load(activity: Activity, placementId: String, rewarded: Boolean = false) = AdRecorder().apply {
        // The recorder keeps show and destroy as lambdas, so callers can show the ad without
        // holding it.
        if (rewarded) Rewarded.create(activity, placementId).let { it.listener = this; show = { it.show(activity) }; destroy = it::destroy; it.load() }
        else Interstitial.create(activity, placementId).let { it.listener = this; show = { it.show(activity) }; destroy = it::destroy; it.load() }
        // Returns once either outcome arrives; a failed load does not throw here.
        awaitMain { loaded != null || failure != null }
    }

    /** [load]s the placement's ad and shows what loaded; the recorder once the ad is done. */
    fun loadAndShow(activity: Activity, placementId: String, rewarded: Boolean = false) = load(activity, placementId, rewarded).apply {
        // Shows only an ad that loaded, then waits for "dismissed" or "failedToShow".
        if (loaded != null) { show(); awaitMain { "dismissed" in events || "failedToShow" in events } }
    }
}

/** An interstitial and rewarded listener that writes each callback down, in order. */
class AdRecorder : Rewarded.Listener, Interstitial.Listener {
    val events = mutableListOf<String>()
    var prebids: PrebiddingResults? = null
    var loaded: LoadResult? = null
    var failure: LoadError? = null
    var impression: ImpressionData? = null
    var show: () -> Unit = {}
    var destroy: () -> Unit = {}
    /**
     * Throws on a recorder whose load failed, because loaded is then null.
     */
    val instanceIds get() = loaded!!.instances.map { it.information.id }
    override fun onPrebiddingFinished(result: PrebiddingResults) { prebids = result }
    override fun onLoaded(loadResult: LoadResult) { events += "loaded"; loaded = loadResult }
    /**
     * The error's text goes into the event, for example "failedToLoad:" followed by it.
     */
    override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) { events += "failedToLoad:$loadError"; failure = loadError }
    override fun onShowed() { events += "showed" }
    override fun onImpression(impressionData: ImpressionData) { events += "impression:${impressionData.networkName}"; impression = impressionData }
    override fun onEarnedReward() { events += "reward" }
    override fun onFailedToShow(showError: ShowError) { events += "failedToShow" }
    override fun onDismissed() { events += "dismissed" }
}

/** A test class whose tests each start the SDK against the stand-in first, from the host [activity]. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
abstract class StartedSdkTest {
    /**
     * One activity per test instance, built when start first reads it.
     */
    protected val activity by lazy { SdkTestSupport.activity() }

    @Before
    fun start() {
        // Runs before every test, so each test starts the SDK again against the server.
        assertTrue(SdkTestSupport.start(activity) is InitResult.Success)
    }
}
