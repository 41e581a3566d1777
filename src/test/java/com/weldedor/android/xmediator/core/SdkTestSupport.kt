package com.weldedor.android.xmediator.core

import adserver.AdServer
import android.app.Activity
import android.os.Looper
import androidx.startup.InitializationProvider
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.utils.HostSupplier
import com.weldedor.android.xmediator.core.api.XMediatorAds
import com.weldedor.android.xmediator.core.internal.ApiConfig
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The ad-server stand-in, shared by the tests of one run (the SDK is a process-wide singleton), and
 * a wait that runs the paused main looper until a condition holds.
 */
object SdkTestSupport {
    const val APP_KEY = "demo-app-key"

    val server: AdServer by lazy {
        AdServer.start("stubs/adserver/config.json").also {
            ApiConfig.urlStorage.setBaseUrl(it.url())
            HostSupplier.loggerUrl = it.url()
        }
    }

    /** Robolectric installs no content provider: install androidx.startup's, as Android does for an app. */
    private val startup by lazy { Robolectric.setupContentProvider(InitializationProvider::class.java) }

    fun host(): ActivityController<Activity> {
        startup
        return Robolectric.buildActivity(Activity::class.java).setup()
    }

    fun activity(): Activity = host().get()

    fun awaitMain(timeoutMillis: Long = 20_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("timed out", condition())
    }

    /** Starts the SDK against the stand-in (again, if an earlier test did) and waits for the result. */
    fun start(activity: Activity, appKey: String = APP_KEY): InitResult {
        server
        var result: InitResult? = null
        XMediatorAds.startWith(activity, appKey, InitSettings(test = true)) { result = it }
        awaitMain { result != null }
        return result!!
    }
}
