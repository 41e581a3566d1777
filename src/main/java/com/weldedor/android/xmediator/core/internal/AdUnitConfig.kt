/*
 * Runs server-side bidding for one ad unit in two steps. loadBidder loads and caches a network
 * wrapper by class name, initializes it with the application and an activity, and returns a
 * ServerBidWrapper only when the network supports server bidding. requestServerBid then creates an
 * adapter for that wrapper, times its fetch of server params and packs the outcome into a
 * TimedLoadResult. Errors on both paths go through AdapterLoadErrorMapper, and all timings come
 * from the shared timeProvider.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadErrorMapper
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.domain.context.ActivityProvider
import java.lang.ref.WeakReference

internal class AdUnitConfig(
    val cachingMediationNetworkWrapperProvider: AdapterLoader4,
    val timeProvider: TimeProvider,
    val application: Application,
    val activityWeakReference: WeakReference<Activity>,
    val uuid: String,
    val serverBidderAdapterFactory: ServerBidderAdapterFactory,
    val activityProvider: ActivityProvider
) {
    val configuration = AdConfigRepository

    /**
     * Builds a server-side bid for one partner; every outcome, including a failed adapter
     * creation, is returned as a TimedLoadResult keyed by the partner's id and name.
     */
    suspend fun requestServerBid(bidContext: ServerBidWrapper): TimedLoadResult {
        val partner = bidContext.partner

        // If the adapter cannot be created, the method returns at once with InvalidConfiguration
        // and a zero duration, so none of the logs below are written.
        val adapter = when (val result = serverBidderAdapterFactory.createAdapter(bidContext.serverBidderNetwork)) {
            is Either.Error -> return TimedLoadResult(
                loadKey = LoadKey(partner.id, partner.name),
                either = error(AdapterLoadErrorMapper.map(AdapterLoadError.InvalidConfiguration)),
                duration = Duration.ZERO
            )
            is Either.Success -> result.value
        }

        XMediatorLogger.info(Category.prebid, ServerBiddingParamsLog(this, partner))
        XMediatorLogger.debug(Category.prebid, PrebidRequestDebugLog(this, partner))

        // Only the getServerParams call is timed and the logging above is outside the window, e.g.
        // now() at 1000 and then at 1250 gives a duration of 250.
        val beforeBid = timeProvider.now()
        val result = adapter.getServerParams()
        val duration = Duration((timeProvider.now() - beforeBid))
        XMediatorLogger.info(Category.prebid, PrebidResponseTimeLog(this, partner, duration))
        // Success keeps only the server params. An error is mapped here once, and the mapped value
        // is reused below.
        val bidParamsResult = when (result) {
            is Either.Success -> {
                XMediatorLogger.info(Category.prebid, BidParamsSuccessLog(this, partner))
                XMediatorLogger.debug(Category.prebid, PrebidResponseDebugLog(this, partner, result))
                success(ServerBid(result.value.serverParams))
            }
            is Either.Error -> {
                val mappedError = AdapterLoadErrorMapper.map(result.error)
                XMediatorLogger.info(Category.prebid, InstanceFailureMessage(this, partner, mappedError))
                error(mappedError)
            }
        }

        // A failure is logged twice: at info level above, and here as a warning that carries the
        // whole bid context.
        val finalResult = when (bidParamsResult) {
            is Either.Error -> {
                XMediatorLogger.warning(Category.prebid, ServerBidParamsFailureMessage(this, bidContext, bidParamsResult.error))
                Either.Error(bidParamsResult.error)
            }
            is Either.Success -> success(bidParamsResult.value)
        }
        return TimedLoadResult(
            loadKey = LoadKey(partner.id, partner.name),
            either = finalResult,
            duration = duration
        )
    }

    suspend fun loadBidder(
        bidder: BidRequest
    ): ServerBidWrapper? {
        // A failed load falls through to the final return null, with no logging here.
        when (val result = cachingMediationNetworkWrapperProvider.loadAndCache(bidder.classname)) {
            is Either.Error -> {
                // Nothing to do here
            }
            is Either.Success -> {
                // The clock starts before the DTO and the activity are prepared, so initTime
                // covers those steps as well as initializeNetwork.
                val timeStart = timeProvider.now()
                val mediationNetworkWrapper = result.value
                val initPartnerDto = InitPartnerDto(
                    classname = bidder.classname,
                    name = bidder.name,
                    params = bidder.params
                )

                // With the toggle on, the currently provided activity is wrapped in a new weak
                // reference; otherwise the reference given at construction is reused.
                val activity = if (XMediatorToggles.useTopActivity) {
                    WeakReference(activityProvider.provide())
                } else {
                    activityWeakReference
                }
                mediationNetworkWrapper.initializeNetwork(
                    partnerDto = initPartnerDto,
                    application = application,
                    activity = activity
                )

                val duration = Duration((timeProvider.now() - timeStart))
                // The network is read after initialization, and one that is not a
                // ServerBidderNetwork yields null even though it was initialized.
                val instance = mediationNetworkWrapper.network
                return when (instance) {
                    is ServerBidderNetwork -> {
                        // The init time is how long initialization just took, e.g. 120 ms of init
                        // gives 120.
                        ServerBidWrapper(
                            partner = bidder,
                            serverBidderNetwork = instance,
                            initTime = duration.value
                        )
                    }
                    else -> null
                }
            }
        }
        return null
    }
}

/** The name the server bid fetchers give the same server bidding context. */
internal typealias MediationBidder = AdUnitConfig
