package example

import adserver.AdServer
import android.os.Looper
import androidx.startup.InitializationProvider
import com.drabenex.xmediator.core.utils.HostSupplier
import com.google.gson.JsonParser
import com.weldedor.android.xmediator.core.internal.ApiConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Starts the ad-server stand-in, points the SDK at it and runs the host Activity until it is done. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ExampleRun {
    @Test
    fun run() {
        val server = AdServer.start(System.getProperty("example.config"))
        ApiConfig.urlStorage.setBaseUrl(server.url())
        HostSupplier.loggerUrl = server.url()
        println("ad server stand-in at ${server.url()}")
        // Android installs the app's content providers (androidx.startup's among them); Robolectric doesn't
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        Robolectric.buildActivity(ExampleActivity::class.java).setup()
        val deadline = System.currentTimeMillis() + 30_000
        while (!ExampleActivity.done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        println("the ad server received:")
        server.requests().forEach { println("  ${it.method()} ${it.path()} ${it.body().take(120)}...") }
        // Batched events (issue 11): each batch the stand-in received, one line per event with its ids
        println("the batched events the ad server received:")
        server.requests().filter { it.path() == "/xmediator/events" && it.body().startsWith("{\"events\"") }.forEachIndexed { i, batch ->
            println("  batch ${i + 1}:")
            JsonParser.parseString(batch.body()).asJsonObject.getAsJsonArray("events").map { it.asJsonObject }.forEach { e ->
                println("    ${e["name"].asString} placement=${e["placement_id"].asString} session=${e["session_id"].asString} " +
                    "lifecycle=${e["lifecycle_id"].asString} waterfall=${e["waterfall_id"].asString} elapsed_ms=${e["elapsed_ms"]}")
            }
        }
        server.stop()
    }
}
