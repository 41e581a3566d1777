/*
 * Checks the events the SDK posts to the events endpoint and the renewal of the client session.
 * After a load and show, the expected events must arrive with matching ids, and a refused batch
 * must be sent again with the next one. Batches are read from the server's request log, parsed
 * with Gson, and filtered by waterfall id, so events of other loads in the same process do not
 * count. The session test builds its own SessionManager, driven by a fake clock and process
 * lifecycle events.
 */
package com.weldedor.android.xmediator.core.events

import com.drabenex.xmediator.core.api.entities.InitResult
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.weldedor.android.xmediator.core.SdkTestSupport
import com.weldedor.android.xmediator.core.SdkTestSupport.awaitMain
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.weldedor.android.xmediator.core.internal.AppVisibility
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import com.weldedor.android.xmediator.core.internal.SessionManager
import com.weldedor.android.xmediator.core.internal.UuidGenerator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The events of a load and a show go to the ad server in batches, as the init response's events configuration says;
 * the client session is renewed after a long time in the background.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class EventsAndSessionsTest {
    private val activity by lazy { SdkTestSupport.activity() }
    /**
     * Reading sessionId starts the SDK once, lazily, and takes the id from the success result; a
     * failed start makes the cast throw.
     */
    private val sessionId by lazy { (SdkTestSupport.start(activity) as InitResult.Success).sessionId }

    /** Loads and shows an ad of the placement; its load result. */
    private fun loadAndShow(placementId: String) = SdkTestSupport.loadAndShow(activity, placementId).loaded!!

    /**
     * Each events request becomes one list of event objects, in the order the server recorded
     * them; bodies not starting with the events key are skipped.
     */
    private fun batches(): List<List<JsonObject>> = SdkTestSupport.server.requests()
        .filter { it.path() == "/xmediator/events" && it.body().startsWith("{\"events\"") }
        .map { request -> JsonParser.parseString(request.body()).asJsonObject.getAsJsonArray("events").map { it.asJsonObject } }

    /**
     * Maps an event to its name and its placement, session, lifecycle and waterfall ids as
     * strings; a missing key throws.
     */
    private fun JsonObject.ids(name: String) = listOf(name, "placement_id", "session_id", "lifecycle_id", "waterfall_id").map { this[it].asString }

    @Test
    fun theEventsOfALoadAndAShowReachTheServerInBatchesWithTheirIds() {
        val load = loadAndShow("interstitial-1")
        val names = listOf("matched-request", "impression", "closed")
        // Only this load's events, still grouped by batch.
        fun events() = batches().map { batch -> batch.filter { it["waterfall_id"].asString == load.waterfallId } }
        // Three events are expected: matched-request, impression and closed.
        awaitMain { events().flatten().size == names.size }
        val ids = listOf("interstitial-1", sessionId, load.lifecycleId, load.waterfallId)
        // Compared as sets, so order within and across batches does not matter here.
        assertEquals(names.map { listOf(it) + ids }.toSet(), events().flatten().map { it.ids("name") }.toSet())
        // the load's event waits for the close, which triggers its batch, and tells how long it waited
        assertTrue(events().flatten().first { it["name"].asString == "matched-request" }["elapsed_ms"].asLong > 0)
        // The first batch holding any of these events must hold matched-request then closed; minus
        // removes impression, so it may or may not sit in that batch.
        assertEquals(listOf("matched-request", "closed"), events().first { it.isNotEmpty() }.map { it["name"].asString } - "impression")
    }

    @Test
    fun eventsTheServerRefusesAreKeptAndSentWithTheNextBatch() {
        // Forces the start before the server is told to refuse the next batch.
        sessionId
        SdkTestSupport.server.refuseBatches(1)
        val first = loadAndShow("interstitial-2")
        awaitMain { batches().isNotEmpty() }
        // the refused batch goes again with the next one, which the next show's close triggers
        val second = loadAndShow("interstitial-2")
        // Waits until the latest batch carries the second show's closed event.
        awaitMain { batches().last().any { it["name"].asString == "closed" && it["waterfall_id"].asString == second.waterfallId } }
        val ids = setOf(first.waterfallId, second.waterfallId)
        val closes = batches().map { batch -> batch.filter { it["name"].asString == "closed" }.map { it["waterfall_id"].asString }.filter { it in ids } }
            .filter { it.isNotEmpty() }
        // The first close arrives alone in the refused batch, then again together with the second
        // close in the next batch, since refused requests are recorded too.
        assertEquals(listOf(listOf(first.waterfallId), listOf(first.waterfallId, second.waterfallId)), closes)
    }

    @Test
    fun theSessionIsRenewedAfterTheTimeoutInTheBackgroundNotInTheForeground() {
        // Sets up androidx.startup and an activity before the process lifecycle is driven; the
        // SessionManager's clock reads now, so time moves only by the additions below.
        SdkTestSupport.host()
        val visibility = AppVisibilityState()
        var now = 0L
        val sessions = SessionManager(UuidGenerator(), { now }, visibility, CoroutineDispatchers())
        // Pushes a process lifecycle event, waits for the visibility state to follow, then sleeps
        // so the session manager can react on its dispatchers.
        fun moveTo(event: Lifecycle.Event, state: AppVisibility) {
            (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).handleLifecycleEvent(event)
            awaitMain { visibility.state.value == state }
            Thread.sleep(200)
        }
        moveTo(Lifecycle.Event.ON_START, AppVisibility.Foreground)
        val first = sessions.sessionId
        // The 31 minutes pass in the foreground, which must not renew the session, even when the
        // app then moves to the background.
        now += 31 * 60_000L
        moveTo(Lifecycle.Event.ON_STOP, AppVisibility.Background)
        assertEquals(first, sessions.sessionId)
        now += 31 * 60_000L
        // After 31 more minutes in the background, the return to the foreground must produce a new
        // session id.
        moveTo(Lifecycle.Event.ON_START, AppVisibility.Foreground)
        awaitMain { sessions.sessionId != first }
    }
}
