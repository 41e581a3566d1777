/*
 * Requests one client-side bid from a bidder network and packages the outcome, a bid or an error,
 * as a PrebidInstanceResult with its duration. requestBid reads consent, builds a bidder adapter
 * for the network and slot, times the adapter's getBids call, and maps failures through
 * AdapterLoadErrorMapper. Successful bids leave their local params in LocalParamsStore's pending
 * map, under a fresh UUID that travels in the bid params. Each step is logged under the prebid
 * category.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.value
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadErrorMapper
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.domain.context.ActivityProvider
import java.lang.ref.WeakReference
import java.util.UUID

internal class BidContext(
    val placementId: String,
    val cachingMediationNetworkWrapperProvider: AdapterLoader4,
    val bidderAdapterFactory: BidderAdapterFactory,
    cmpEnrichedConsentRepository: CmpConsentRepository,
    val timeProvider: TimeProvider,
    val application: Application,
    val activityWeakReference: WeakReference<Activity>,
    val uuid: String,
    val activityProvider: ActivityProvider
) {
    val configuration = AdConfigRepository
    val cmpEnrichedConsentRepository: CmpConsentRepository = cmpEnrichedConsentRepository

    suspend fun requestBid(
        network: ClientBidderNetwork,
        slot: BidSlot,
        request: BidRequest,
        initTime: Long
    ): PrebidInstanceResult {
        // getConsent is called on every request rather than once per context, so each adapter is
        // built with the consent read at request time.
        val consent = cmpEnrichedConsentRepository.getConsent()
        val consentConfiguration = consent.toConsentConfiguration()

        // If the adapter cannot be created, this returns early: no bid is requested, and the
        // duration is the network's init time.
        val bidderAdapter = when (val either = bidderAdapterFactory.createBidderAdapter(network, slot, consentConfiguration)) {
            is Either.Success -> either.value
            is Either.Error -> {
                XMediatorLogger.warning(Category.prebid) {
                    BidderLoadFailureMessage(this@BidContext, request, either)
                }
                return PrebidInstanceResult(
                    bid = ClientBidder(
                        network = request.id,
                        trackName = request.name,
                        slot = slot
                    ),
                    result = error(AdapterLoadErrorMapper.map(either.error)),
                    duration = Duration(initTime)
                )
            }
        }

        XMediatorLogger.info(Category.prebid) { BiddingStartLog(this, request) }
        XMediatorLogger.debug(Category.prebid) { ProcessLogMessage(this, request) }

        // Only getBids is timed; adapter creation is not, and the network's init time is added
        // afterwards.
        val bidStartedAt = timeProvider.now()
        val bidResult = bidderAdapter.getBids()
        val processedBid = Duration(timeProvider.now() - bidStartedAt)

        val eitherResult: Either<InstanceError, ClientBid> = when (bidResult) {
            is Either.Success -> {
                XMediatorLogger.info(Category.prebid) { BidSuccessMessage(this, request, bidResult) }
                // Local params stay in memory; only their id is sent along with the server params
                val resultKey = UUID.randomUUID().toString()
                val localParams = bidResult.value.localParams
                LocalParamsStore.getPendingParams()[resultKey] = localParams
                success(
                    ClientBid(
                        ecpm = bidResult.value.ecpm,
                        params = (mapOf("local_params_id" to resultKey) +
                            bidResult.value.serverParams)
                    )
                )
            }

            is Either.Error -> {
                // A bid failure is mapped once, and the same InstanceError is both logged and
                // returned.
                val instanceError = AdapterLoadErrorMapper.map(bidResult.error)
                XMediatorLogger.info(Category.prebid) { FailureMessage(this, request, instanceError) }
                error(instanceError)
            }
        }
        // Example: with getBids taking 120 and initTime 30, the total is 150.
        val totalDuration = Duration(processedBid.value + initTime)
        // When the bid result has no value or no track name, the request's name is kept.
        val trackName = bidResult.value?.trackName ?: request.name
        XMediatorLogger.info(Category.prebid) {
            BiddingSuccessLog(this, request, totalDuration, trackName)
        }

        return PrebidInstanceResult(
            bid = ClientBidder(
                network = request.id,
                trackName = trackName,
                slot = slot
            ),
            result = eitherResult,
            duration = totalDuration
        )
    }
}

/** The name the client bid fetchers give the same bidding context. */
internal typealias AdapterLoader3 = BidContext
