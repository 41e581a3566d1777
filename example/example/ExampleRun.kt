package example

import adserver.AdServer
import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.os.Looper
import androidx.startup.InitializationProvider
import com.drabenex.xmediator.core.utils.HostSupplier
import com.google.gson.JsonParser
import com.weldedor.android.xmediator.core.internal.ApiConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowActivityManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.io.PrintStream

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
        // The SDK's lines of the ads loaded ahead, as they come: the ad repository's filler and cache, the
        // ad buffer's downloads and the buffered ads it hands out
        val aheadLines = listOf("[AD-REPO]", "(cache) -> ", "- Downloader", "and saved", "[BUFFER] Ad available")
        // ShadowLog writes here. Only I/ lines containing one of aheadLines reach stdout; every
        // other line is dropped.
        ShadowLog.stream = object : PrintStream(System.out, true) {
            override fun println(line: String?) {
                if (line != null && line.startsWith("I/") && aheadLines.any { it in line }) System.out.println(line)
            }
        }
        // Crash, ANR and error reports: the app's previous run ended in a native crash, as Android records it
        val activityManager = RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)
        // Timestamped 60 s in the past, so the exit is recorded as an earlier run's.
        shadowOf(activityManager).addApplicationExitInfo(
            ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder().setReason(ApplicationExitInfo.REASON_CRASH_NATIVE)
                .setTimestamp(System.currentTimeMillis() - 60_000).setDescription("SIGSEGV in libgame.so").build(),
        )
        // Android installs the app's content providers (androidx.startup's among them); Robolectric doesn't
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val host = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        // A 120 s cap on the whole ad run; a job that never calls next() ends the run here.
        val deadline = System.currentTimeMillis() + 120_000
        while (!ExampleActivity.done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Remote logging: the log lines go out every 5 s
        while (server.requests().none { it.path() == "/v1/logs" } && System.currentTimeMillis() < deadline + 10_000) Thread.sleep(100)
        // Runs after the ads, so the event viewer has history to show.
        DebuggingSuiteTour.run(host)
        println("the ad server received:")
        // Each body is cut to its first 120 characters.
        server.requests().forEach { println("  ${it.method()} ${it.path()} ${it.body().take(120)}...") }
        // Consent, CMP result and user properties as the init and the first waterfall request carry them
        listOf("xmediator/init", "/waterfall").mapNotNull { path -> server.requests().firstOrNull { it.path().endsWith(path) } }.forEach { request ->
            val body = com.google.gson.JsonParser.parseString(request.body()).asJsonObject
            println("  ${request.path()}: consent=${body["consent"]} cmp_result=${body["cmp_result"]} user_properties=${body["user_properties"]}")
        }
        // Bidding: the bids the interstitial-bidding waterfall request carries (client bids, server bidders' params)
        server.requests().firstOrNull { it.path() == "/xmediator/waterfall" && "\"interstitial-bidding\"" in it.body() }?.let {
            println("the prebids of the interstitial-bidding waterfall request: ${JsonParser.parseString(it.body()).asJsonObject["prebids"]}")
        }
        // Batched events: each batch the stand-in received, one line per event with its ids
        println("the batched events the ad server received:")
        // Only bodies starting with {"events" count as batches; other posts to this path are left
        // out and not numbered.
        server.requests().filter { it.path() == "/xmediator/events" && it.body().startsWith("{\"events\"") }.forEachIndexed { i, batch ->
            println("  batch ${i + 1}:")
            JsonParser.parseString(batch.body()).asJsonObject.getAsJsonArray("events").map { it.asJsonObject }.forEach { e ->
                println("    ${e["name"].asString} placement=${e["placement_id"].asString} session=${e["session_id"].asString} " +
                    "lifecycle=${e["lifecycle_id"].asString} waterfall=${e["waterfall_id"].asString} elapsed_ms=${e["elapsed_ms"]}")
            }
        }
        println("host switching: each request to the ad server, with the host it reached and the answer")
        server.requests().filter { it.path().startsWith("/xmediator/") }.forEach { println("  ${it.host()} ${it.method()} ${it.path()} ${it.status()}") }
        println("the log lines the ad server received:")
        server.requests().filter { it.path() == "/v1/logs" }.forEach { it.body().lines().forEach { line -> println("  $line") } }
        println("the error reports the ad server received:")
        // Takes the first error_details object up to its first closing brace. It prints null when
        // the body has none.
        server.requests().filter { it.path() == "/xmediator/errors" }.forEach { println("  ${it.status()} ${Regex("\"error_details\":\\{[^}]*\\}").find(it.body())?.value}") }
        println("the app status (ANR and crash counts) in the last waterfall request:")
        // The last waterfall request comes after the ANR job, so its counts include it.
        server.requests().lastOrNull { it.path() == "/xmediator/waterfall" }?.let { println("  ${Regex("\"app_status\":\\{[^}]*\\}").find(it.body())?.value}") }
        server.stop()
    }
}
