/*
 * Fetches client-side bids for one placement, running every eligible bid request concurrently and
 * returning one flat list of results. A request qualifies only in client bidding or client
 * aggregator mode and when its bidConfig holds a slot group for the placement. Each timed fetch
 * loads the network adapter by classname and initializes it. It then asks the mediator for one bid
 * per slot, passing along how long initialization took. A failed load or a network that is not a
 * ClientBidderNetwork yields one InvalidClassname result, and an expired timeout yields one
 * Timeout result.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.weldedor.android.xmediator.core.internal.BiddingMode.CLIENT_AGGREGATOR
import com.weldedor.android.xmediator.core.internal.BiddingMode.CLIENT_BIDDING
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withTimeoutOrNull

internal class ClientBidFetcher(private val mediator: AdapterLoader3, private val bidRequests: List<BidRequest>) {

    /**
     * As an extension on CoroutineScope, the async fetches are children of the caller's scope, and
     * awaitAll keeps bidRequests order; e.g. of three requests where one is in another mode and
     * one lacks this placement key, only one fetch starts.
     */
    suspend fun CoroutineScope.invoke() = bidRequests.mapNotNull { bidRequest ->
        if (bidRequest.mode != CLIENT_BIDDING && bidRequest.mode != CLIENT_AGGREGATOR)
            return@mapNotNull null

        // A null bidConfig compares as not true, so the request is dropped.
        if (bidRequest.bidConfig?.containsKey(mediator.placementId) == true) {
            bidRequest
        } else {
            null
        }
    }.map { bidRequest -> async { TimedClientBidFetch(mediator, bidRequest).invoke() } }
        .awaitAll()
        .flatten()
        .filterSkippedClientBids()

    private fun List<ClientResult>.filterSkippedClientBids(): List<ClientResult> {
        // With the toggle on, successes and every error except Skipped are kept; with it off the
        // list passes unchanged.
        return if (XMediatorToggles.filterSkippedClientBids) this.filter { it.result !is Either.Error || it.result.error !is InstanceError.Skipped } else this
    }

    class TimedClientBidFetch(private val mediator: AdapterLoader3, private val bidRequest: BidRequest) {

        /**
         * If the timeout expires, one Timeout result replaces all slot results, with the full
         * timeout as its duration. This needs bidConfig to hold a non-empty group for this
         * placement.
         */
        suspend operator fun invoke() = withTimeoutOrNull(mediator.configuration.prebidSettings.timeout) {
            // The timeout covers adapter loading, initialization and all slot requests together.
            ClientBidLoader(mediator, bidRequest).invoke()
        } ?: listOf(
            ClientResult(
                bid = ClientBidder(bidRequest.id, bidRequest.name, bidRequest.bidConfig!!.getValue(mediator.placementId).first()),
                result = InstanceError.Timeout.error(),
                duration = Duration2(mediator.configuration.prebidSettings.timeout)
            ))

        private class ClientBidLoader(private val mediator: AdapterLoader3, private val bidRequest: BidRequest) {

            suspend operator fun invoke(): List<ClientResult> {

                val bidderNetwork: ClientBidderNetwork?
                val timeDelta: Long
                // The load result is an Either; any Error leads to a null network and a zero init
                // time.
                val factory = mediator.cachingMediationNetworkWrapperProvider.loadAndCache(bidRequest.classname)

                if (factory is Either.Success) {
                    // timeDelta measures only initializeNetwork, e.g. 1000 then 1040 gives 40,
                    // which reaches requestBid as initTime.
                    val startTime = mediator.timeProvider.now()
                    val result = factory.value
                    result.initializeNetwork(
                        partnerDto = InitPartnerDto(
                            classname = bidRequest.classname,
                            name = bidRequest.name,
                            params = bidRequest.params + bidRequest.bidConfig?.let { mapOf("bid_slots" to it) }.orEmpty()
                        ),
                        application = mediator.application,
                        activity = if (XMediatorToggles.useTopActivity) WeakReference(mediator.activityProvider.provide()) else mediator.activityWeakReference
                    )
                    timeDelta = mediator.timeProvider.now() - startTime
                    bidderNetwork = result.network as? ClientBidderNetwork

                } else {
                    bidderNetwork = null
                    timeDelta = 0L
                }

                return if (bidderNetwork != null && bidRequest.bidConfig != null) {
                    // Only the slot groups registered for this placement are requested
                    bidRequest.bidConfig!!.filter { entry -> entry.key == mediator.placementId }.values.flatMap { slots ->
                        with(ClientBidSlotWrapper(slots, bidRequest, bidderNetwork, timeDelta)) {
                            // Inside this block bidSlot, partner and initTime come from the
                            // wrapper built for this slot group, giving one result per slot.
                            bidSlot.map { slot -> mediator.requestBid(bidderNetwork, slot, partner, initTime) }
                        }
                    }
                } else {
                    // This single result reuses the first slot of this placement's group and reports
                    // zero duration.
                    listOf(
                        ClientResult(
                            bid = ClientBidder(bidRequest.id, bidRequest.name, bidRequest.bidConfig!!.getValue(mediator.placementId).first()),
                            result = InstanceError.InvalidClassname.error(),
                            duration = Duration2.ZERO
                        )
                    )
                }
            }
        }
    }
}
