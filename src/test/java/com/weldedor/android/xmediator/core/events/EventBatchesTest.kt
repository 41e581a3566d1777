package com.weldedor.android.xmediator.core.events

import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.weldedor.android.xmediator.core.SdkTestSupport
import com.weldedor.android.xmediator.core.SdkTestSupport.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The events of a load and a show go to the ad server in batches, as the init response's events configuration says. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class EventBatchesTest {
    private val activity by lazy { SdkTestSupport.activity() }
    private val sessionId by lazy { (SdkTestSupport.start(activity) as InitResult.Success).sessionId }

    private class Recorder : Interstitial.Listener {
        var loaded: LoadResult? = null
        var dismissed = false
        override fun onLoaded(loadResult: LoadResult) { loaded = loadResult }
        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {}
        override fun onImpression(impressionData: ImpressionData) {}
        override fun onFailedToShow(showError: ShowError) {}
        override fun onDismissed() { dismissed = true }
    }

    /** Loads and shows an ad of the placement; its load result. */
    private fun loadAndShow(placementId: String): LoadResult {
        val recorder = Recorder()
        val ad = Interstitial.create(activity, placementId).apply { listener = recorder; load() }
        awaitMain { recorder.loaded != null }
        ad.show(activity)
        awaitMain { recorder.dismissed }
        return recorder.loaded!!
    }

    private fun batches(): List<List<JsonObject>> = SdkTestSupport.server.requests()
        .filter { it.path() == "/xmediator/events" && it.body().startsWith("{\"events\"") }
        .map { request -> JsonParser.parseString(request.body()).asJsonObject.getAsJsonArray("events").map { it.asJsonObject } }

    private fun JsonObject.ids(name: String) = listOf(name, "placement_id", "session_id", "lifecycle_id", "waterfall_id").map { this[it].asString }

    @Test
    fun theEventsOfALoadAndAShowReachTheServerInOneBatchWithTheirIds() {
        sessionId
        val load = loadAndShow("interstitial-1")
        awaitMain { batches().isNotEmpty() }
        val ids = listOf("interstitial-1", sessionId, load.lifecycleId, load.waterfallId)
        assertEquals(
            listOf("matched-request", "impression", "closed").map { listOf(it) + ids },
            batches().single().map { it.ids("name") },
        )
    }

    @Test
    fun eventsTheServerRefusesAreKeptAndSentWithTheNextBatch() {
        sessionId
        SdkTestSupport.server.refuseBatches(1)
        val first = loadAndShow("interstitial-2")
        // the refused batch is sent again with the next one: the trigger of the next show sends both
        val second = loadAndShow("interstitial-2")
        awaitMain { batches().any { batch -> batch.any { it["name"].asString == "closed" && it["waterfall_id"].asString == second.waterfallId } } }
        val sent = batches().last().map { it["name"].asString to it["waterfall_id"].asString }
        assertEquals(
            listOf(first, second).flatMap { load -> listOf("matched-request", "impression", "closed").map { it to load.waterfallId } },
            sent,
        )
    }
}
