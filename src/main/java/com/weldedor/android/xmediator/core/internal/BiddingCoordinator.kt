/*
 * Runs client and server bidding for one load in parallel and joins their results into the
 * LoadOutcome sent with the waterfall request. Both jobs start as async children of the caller's
 * scope and read the shared partner list in SdkState. Client bidders are CLIENT_BIDDING or
 * CLIENT_AGGREGATOR partners whose bidConfig holds the placement id, and server bidders are
 * SERVER_BIDDING partners. The outcome waits for server bids first, then client bids.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal object BiddingCoordinator {

    suspend fun run(scope: CoroutineScope, context: BiddingContext): LoadOutcome {
        XMediatorLogger.info(Category.prebid) {
            // The logged list covers every non-MEDIATION partner, including client bidders later
            // dropped for a missing bidConfig.
            val instances = SdkState.partners.filter { it.mode != BidderType.MEDIATION }.joinToString(",", prefix = "[", postfix = "]", transform = { BiddingLogFormatter(it).toString() })
            "(${context.sessionId}) Bidding instances $instances"
        }

        val clientBiddingDeferred = scope.async {
            val clientBiddingInstances = SdkState.partners.filter { it.mode == BidderType.CLIENT_BIDDING || it.mode == BidderType.CLIENT_AGGREGATOR }

            // Partners without a bidConfig are logged and dropped here, and that is what keeps the
            // !! in the next filter from throwing.
            val filteredClientBiddingInstances = clientBiddingInstances.filter { item ->
                val hasBidConfig = item.bidConfig != null
                if (!hasBidConfig) {
                    XMediatorLogger.warning(Category.prebid) { "No bidConfig found for client bidder: ${item.name}" }
                }
                hasBidConfig
            }.filter { instance ->
                instance.bidConfig!!.containsKey(context.placementId)
            }
            coroutineScope {
                val clientBidding = ClientBidFetcher(context.initializer, filteredClientBiddingInstances)
                with(clientBidding) { invoke() }
            }
        }
        val serverBiddingDeferred = scope.async {
            val serverBiddingPartners = SdkState.partners.filter { it.mode == BidderType.SERVER_BIDDING }

            coroutineScope {
                val serverBidding = FetchServerBids(serverBiddingPartners, context.loader)
                with(serverBidding) { fetchAll() }
            }
        }

        // Awaiting rethrows the failure of either job.
        return LoadOutcome(serverBiddingDeferred.await(), clientBiddingDeferred.await())
    }
}

/** The bidding of one load: its placement, client bid context and server bid config. */
internal typealias BiddingContext = AdSession2

/** The bids one load sends with its waterfall request. */
internal typealias LoadOutcome = AdRequest2
