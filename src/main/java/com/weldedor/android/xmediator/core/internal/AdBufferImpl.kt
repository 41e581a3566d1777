/*
 * Keeps ads preloaded per placement and serves load requests from them, falling back to a direct
 * waterfall load when nothing is buffered or buffering has not started. startBuffering records the
 * flags, starts `parallelism` DownloadChannelLoop workers and a CacheEventProcessor that share one
 * PlacementState channel, queues lazy placements in the cache and sends eager ones as ReceiveJob
 * actions on bufferEvents. loadAd sends a GetAdBuffer action and suspends on its Job until a
 * handler completes it. loadPlacement runs the bidding request and then the waterfall, using
 * whichever activity reference was stored last by loadAd or startBuffering.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.listeners.LoadListener
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import java.lang.ref.WeakReference
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel

internal class AdBufferImpl(
    private val dispatchers: CoroutineDispatchers,
    private val application: Application,
    retryService: RetryServiceController,
    private val bidFactory: BiddingContextFactory,
    private val resolveWaterfallFactory: DefaultScope,
    private val bufferEvents: Channel<BufferAction>,
    private val taskManager: AdCache,
    private val adBufferLoadResultNotifierFactory: LoadResultNotifierFactory,
) : AdBuffer {

    /**
     * The SupervisorJob keeps one failing child coroutine, such as a download worker, from
     * cancelling its siblings or the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.io)
    var prebidDisabled = false
    var useCache = false
    var started = false
    /**
     * Written by both loadAd and startBuffering and read by loadPlacement when it builds the
     * waterfall, so the most recent caller's activity is the one used.
     */
    var activityReference: WeakReference<out Activity?> = WeakReference(null)

    override suspend fun loadAd(
        placementId: String,
        requestId: String?,
        adType: AdType,
        activityRef: WeakReference<out Activity?>,
        customProperties: CustomProperties,
        loadListener: LoadListener?,
        showStats: ShowStats?,
        useCache: Boolean,
        prebidDisabled: Boolean
    ): Either<LoadResult2, LoadableAdapter> {
        val placement = Placement2(adType, placementId)
        activityReference = activityRef
        val result =
            if (started) {
                // Ask the buffer for a ready ad and wait until a worker answers
                val bufferJob =
                    BufferAction.GetAdBuffer(
                        placement,
                        showStats,
                        Job(),
                        null,
                    )
                BufferLogger.debug { "Send event of get ad buffer for ${placement.placementId} with job ${bufferJob.job}" }
                bufferEvents.send(bufferJob)
                // join returns only once the Job carried in the action is completed or cancelled
                // by whatever handles it; until then this call stays suspended.
                bufferJob.job.join()
                // A null result means no ready ad was handed back, so the ad is loaded directly
                // just as in the not-started branch.
                bufferJob.result ?: run {
                    BufferLogger.info { "Loading $placement - No ad buffered for this placement" }
                    loadFromBufferAndPrepareTaskManager(
                        placement = placement,
                        requestId = requestId,
                        showStats = showStats,
                        customProperties = customProperties,
                        useCache = useCache,
                        prebidDisabled = prebidDisabled,
                    )
                }
            } else {
                BufferLogger.info { "Loading $placement - Buffer not started" }
                loadFromBufferAndPrepareTaskManager(
                    placement = placement,
                    requestId = requestId,
                    showStats = showStats,
                    customProperties = customProperties,
                    useCache = useCache,
                    prebidDisabled = prebidDisabled,
                )
            }
        // Prebidding results from the request are reported on both the buffered and direct paths
        // before the waterfall result is returned.
        loadListener?.onPrebiddingFinished(result.adRequest.toPrebiddingResults())
        return result.result
    }

    private suspend fun loadFromBufferAndPrepareTaskManager(
        placement: Placement2,
        requestId: String?,
        showStats: ShowStats?,
        customProperties: CustomProperties,
        useCache: Boolean,
        prebidDisabled: Boolean,
    ): BufferFillResult {
        // A new notifier is made for every direct load.
        val adBufferLoadResultNotifier = adBufferLoadResultNotifierFactory.create(placement, requestId, showStats)
        val result = loadPlacement(placement, customProperties, useCache, prebidDisabled, adBufferLoadResultNotifier)
        // A result that reached the notifier during loadPlacement is dispatched only after
        // loadPlacement returns. Otherwise the notifier is just marked ready.
        adBufferLoadResultNotifier.pendingLoadResult?.let { adBufferLoadResultNotifier.dispatchLoadResult(it) } ?: run {
            adBufferLoadResultNotifier.isReady = true
        }
        // Runs whether the waterfall succeeded or failed, because the result is not inspected
        // here.
        taskManager.markPlacementLoaded(placement)
        return result
    }

    override fun startBuffering(
        useCache: Boolean,
        prebidDisabled: Boolean,
        activityWeakReference: WeakReference<out Activity?>,
        bufferConfiguration: BufferConfiguration,
    ) {
        this.useCache = useCache
        activityReference = activityWeakReference
        this.prebidDisabled = prebidDisabled
        started = true
        BufferLogger.info { "Init for ${bufferConfiguration.placementsConfigurations.map { it.placement.placementId }}" }
        scope.launch {
            // A single buffered channel is shared by all workers and by the cache processor
            // launched below.
            val channel = Channel<PlacementState>(Channel.BUFFERED)
            // With parallelism 3, three worker loops run as children of this coroutine, so they
            // are cancelled with it.
            repeat(bufferConfiguration.concurrency.parallelism) {
                launch { DownloadChannelLoop(channel, bufferEvents, this@AdBufferImpl).run() }
            }
            // Banners are excluded. Each remaining lazy placement is repeated bufferSize times
            // after sorting, so a placement with bufferSize 2 appears twice and one with
            // bufferSize 0 is dropped.
            val lazyPlacements =
                bufferConfiguration.placementsConfigurations.filter { it.placement.adType != AdType.BANNER }
                    .filter { it.isLazyLoad }
                    .sortedWith(LazyComparator())
                    .flatMap { placementConfiguration -> List(placementConfiguration.bufferSize) { placementConfiguration.placement } }

            // Lazy placements are only queued in the cache here. Unlike eager ones, they are not
            // sent as jobs.
            taskManager.pendingLazyPlacements.addAll(lazyPlacements)
            // Launched in the cache's own scope, so its lifetime follows that scope rather than
            // this coroutine.
            taskManager.scope.launch {
                CacheEventProcessor(taskManager, channel, bufferConfiguration.retry)()
            }

            // Same expansion as for lazy placements, but for eager ones, ordered by
            // EagerComparator.
            val placements =
                bufferConfiguration.placementsConfigurations.filter { it.placement.adType != AdType.BANNER }
                    .filter { !it.isLazyLoad }
                    .sortedWith(EagerComparator())
                    .flatMap { placementConfiguration -> List(placementConfiguration.bufferSize) { placementConfiguration.placement } }

            // Jobs are sent in sorted order, and send suspends whenever bufferEvents has no room.
            placements.forEach { bufferEvents.send(BufferAction.ReceiveJob(it)) }
        }
    }

    internal suspend fun loadPlacement(
        placement: Placement2,
        customProperties: CustomProperties,
        useCache: Boolean,
        prebidDisabled: Boolean,
        adBufferLoadResultNotifier: LoadResultNotifier,
    ): BufferFillResult {
        // A fresh UUID per load ties the viewer event, the waterfall id and the load call
        // together.
        val lid = UUID.randomUUID().toString()
        BufferLogger.debug { "Generated lid:$lid - loadAd ${placement.placementId}" }
        adBufferLoadResultNotifier.sendEvent(
            type = ViewerEvent.Type.StartedBuffering,
            lid = lid,
        )
        // Both halves of the pair hold the same lid, so the waterfall id and the value passed to
        // load are identical.
        val waterfallConfig = lid to lid
        // The bidding request is built on the default dispatcher, with a scope obtained from
        // resolveWaterfallFactory on every call.
        val request = withContext(dispatchers.default) {
            loadAdCoroutine(
                bidFactory = bidFactory,
                scope = resolveWaterfallFactory(),
                dispatchers = dispatchers,
                placement = placement,
                lid = waterfallConfig.first,
            )
        }
        // The field is read at this point, so a loadAd that runs during the bidding step changes
        // which activity this waterfall gets.
        val currentActivity = activityReference

        val result = AppContainer.createWaterfall(
            placementId = placement.placementId,
            adType = placement.adType,
            waterFallId = waterfallConfig.first,
            useCache = useCache,
            prebidDisabled = prebidDisabled,
            activityRef = currentActivity,
            loadResultNotifier = adBufferLoadResultNotifier,
            waterfallFactory = WaterfallLoadedFactory()
        ).load(waterfallConfig.second, request, customProperties)

        val buffer = BufferFillResult(
            adBufferLoadResultNotifier = adBufferLoadResultNotifier,
            placement = placement,
            result = result,
            adRequest = request,
        )

        // Because lid is a non-null String, the "(lid:…)" prefix is always present. Fill is true
        // only for Either.Success.
        BufferLogger.info { "${waterfallConfig.second?.let { "(lid:$it)" } ?: ""} Fill = ${result is Either.Success} $placement" }
        return buffer
    }

}
