/*
 * Runs one ad load for a placement: it fetches a waterfall from the server, then may load a
 * fast-first set of instances, then the basic waterfall and a postbid phase, and returns a loaded
 * adapter or a failure. The fast-first and postbid paths can hand an adapter back at once and
 * finish the rest in a coroutine on the class's own scope. That coroutine later swaps in a better
 * adapter through the stored callback, and onFinished can cut it short. Each waterfall run
 * replaces the shared waterfallLoader, so onFinished always acts on the one started last.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.isSuccess
import com.drabenex.xmediator.core.domain.core.value
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.domain.context.NotifiedEcpmService
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AdLoader(
    private val placementId: String,
    private val waterfallRequestFactory: AdFetcher,
    private val repository: ResponseParser,
    private val dispatchers: CoroutineDispatchers,
    private val timeProvider: TimeProvider,
    private val statsRepository: StatsTracker,
    private val uuid: String,
    private val loadResultNotifier: FillListener,
    private val adType: AdType,
    private val notifierEcpmService: NotifiedEcpmService,
    private val toggles: XMediatorToggles,
    private val instanceResolverFactory: InstanceResolverFactory,
    private val waterfallLoadedFactory: WaterfallLoadedFactory,
    private val internalLoadResultFactory: InternalLoadResultFactory,
) : AdLoader2, LoadCallback {

    /**
     * SupervisorJob keeps one failed background job from cancelling the scope, so later loads can
     * still launch on it.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.default)
    /**
     * The adapter handed to the caller with this class as its listener; background work updates it
     * through setLoadable once a better result is known. It stays null until a background path
     * runs.
     */
    private var loadCallback: LoadableAdapter? = null
    /**
     * The background waterfall or postbid job; onFinished acts only while it is still active.
     */
    private var loadJob: Job? = null
    /**
     * Kept from the latest load call so later phases and result building reuse the same
     * properties.
     */
    private var customProperties: CustomProperties = CustomProperties()
    /**
     * Starts with no instance cache and is replaced on every waterfall run.
     */
    private var waterfallLoader = createDefaultWaterfallLoader()

    override suspend fun load(
        placementId: String,
        adRequest: AdRequest2,
        customProperties: CustomProperties,
    ): Either<LoadResult2, LoadableAdapter> {
        // Stored before anything else because every later phase reads the field, not the
        // parameter.
        this.customProperties = customProperties
        statsRepository.markNetworkLoaded(this.placementId)

        // Bidding stats are read after markNetworkLoaded, so they are read after that mark has
        // been made.
        val biddingStats = statsRepository.loadBiddingParams(this.placementId)
        // The network request runs on the io dispatcher; instance loading is then moved to main.
        val result = withContext(dispatchers.io) {
            repository.requestWaterfall(
                waterfallRequestFactory.create(placementId, adRequest, customProperties, biddingStats),
            )
        }

        // A successful response goes into the fast-first flow. An error is reported once as a
        // failed request and is returned without loading any instance.
        return when (result) {
            is Either.Success -> withContext(dispatchers.main) {
                loadFastFirst(result.value)
            }

            is Either.Error -> {
                val error = LoadResult2.HttpErrorResult(result.error)
                loadResultNotifier.notifyFailedRequest(placementId, error)
                Either.Error(error)
            }
        }
    }

    // Cancels the running background waterfall and reports the instances loaded so far.
    override fun onFinished() {
        // Nothing happens once the background job has completed, so a late call never replaces a
        // result that was already delivered.
        if (loadJob?.isActive == true) {
            loadJob?.cancel()
            loadJob = null
            // Asks the current loader to stop and give its results so far; these replace the
            // instance list in the callback's result.
            val selection = waterfallLoader.finishWaterfall()
            // With background postbid on, the job being cut short could be a postbid run, so the
            // waterfall types are kept. Otherwise it is the basic run begun after a fast-first
            // winner, so the result is marked FAST with BASIC extras.
            if (XMediatorToggles.isBackgroundPostbidEnabled) {
                val callback = loadCallback ?: return
                val loadResult = callback.loadResult.copy(instances = selection.results)
                callback.setLoadable(callback.loadable, loadResult)

                loadResultNotifier.onLoadResult(loadResult)
            } else {
                val callback = loadCallback ?: return
                val loadResult = callback.loadResult.copy(
                    instances = selection.results,
                    waterfallType = WaterfallType.FAST,
                    extraInstanceType = WaterfallType.BASIC,
                )
                callback.setLoadable(callback.loadable, loadResult)

                loadResultNotifier.onLoadResult(loadResult)
            }
        }
    }

    /**
     * Runs the server's next phase (postbid) after the main phase and picks which adapter to
     * return. The postbid winner comes first, then the main-phase winner, and only with neither is
     * it a NoFill. For example, if postbid fills nothing but the main phase had a primary
     * instance, the main adapter and main result are returned, while the notifier is given the
     * postbid result.
     */
    private suspend fun resolveResult(
        result: InternalLoadResult,
        phase: PhaseEntity,
        adSelection: AdSelection,
    ): Either<LoadResult2, LoadableAdapter> {
        XMediatorLogger.info(Category.waterfall, ResolveNextPhaseMessage(phase))
        // The postbid request carries empty lists; what it needs comes from the main result and
        // the phase.
        val requests = AdRequest2(emptyList(), emptyList())
        val instancesLoadBidding = statsRepository.loadBiddingParams(placementId)
        val adResultEither = withContext(dispatchers.io) {
            repository.requestNextWaterfall(
                waterfallRequestFactory.createPostbidRequest(result, phase, requests, customProperties, instancesLoadBidding),
            )
        }
        val adResult = adResultEither.value
        // If the postbid request fails, the main-phase result stands. It is reported, and its
        // adapter is returned if there is one.
        if (!adResultEither.isSuccess || adResult == null) {
            val error = if (adResultEither is Either.Error) adResultEither.error.message else null
            XMediatorLogger.warning(Category.waterfall, ResponseParserLog(error))

            XMediatorLogger.info(Category.waterfall, LoadFailureLog)
            loadResultNotifier.onLoadResult(result)

            val loadable = adSelection.data?.adapter
            return if (loadable != null) {
                val loadedResult = waterfallLoadedFactory.createLoader(
                    loadable = loadable,
                    loadResult = result,
                    listener = null,
                )
                Either.Success(loadedResult)
            } else {
                Either.Error(LoadResult2.NoFill(result))
            }
        }

        // This replaces waterfallLoader, so a later onFinished acts on the postbid run.
        val postBidSelection = loadAndTrack(adResult, null)
        val postBidLoadResult = buildLoadResult(
            waterfall = adResult,
            waterfallType = WaterfallType.BASIC,
            adSelection = postBidSelection,
            extraInstanceType = WaterfallType.FAST,
            extraSelection = null,
        )
        return if (postBidLoadResult.hasPrimaryInstance) {
            XMediatorLogger.info(Category.waterfall, PostbidFillLog)
            XMediatorLogger.info(Category.waterfall, ResultDetailLog)
            XMediatorLogger.debug(Category.waterfall, PostbidMatchedMessage(postBidLoadResult))
            // The postbid fill is reported before the adapter is wrapped, so the notifier hears of
            // it even when the adapter turns out to be null.
            loadResultNotifier.onRequestLoaded(postBidLoadResult.primaryInstance, postBidLoadResult)

            val loadable = postBidSelection.data?.adapter
            return if (loadable != null) {
                val loadedResult = waterfallLoadedFactory.createLoader(
                    loadable = loadable,
                    loadResult = postBidLoadResult,
                    listener = null,
                )
                Either.Success(loadedResult)
            } else {
                XMediatorLogger.error(Category.waterfall, PostbidNullLoadableLambda)
                Either.Error(LoadResult2.HttpErrorResult(HttpError.Unexpected("Loadable null")))
            }
        } else {
            XMediatorLogger.info(Category.waterfall, PostbidNoFillMessage)
            if (result.hasPrimaryInstance) {
                XMediatorLogger.info(Category.waterfall, MainPhaseLoadedLog)
                XMediatorLogger.debug(Category.waterfall, MatchedPostbidMessage(postBidLoadResult))
                loadResultNotifier.onRequestLoaded(result.primaryInstance, postBidLoadResult)

                val loadable = adSelection.data?.adapter
                // A return inside let leaves resolveResult itself, so the error below runs only
                // when the main adapter is null.
                loadable?.let { bidLoadable ->
                    val loadedResult = waterfallLoadedFactory.createLoader(
                        loadable = bidLoadable,
                        loadResult = result,
                        listener = null,
                    )
                    return Either.Success(loadedResult)
                }

                XMediatorLogger.error(Category.waterfall, PostbidErrorLog)
                Either.Error(LoadResult2.HttpErrorResult(HttpError.Unexpected("Loadable null")))
            } else {
                XMediatorLogger.info(Category.waterfall, ResultFailureLog)
                XMediatorLogger.debug(Category.waterfall, UnmatchedPostbidLogMessage(postBidLoadResult))
                // A null instance tells the notifier that neither phase filled.
                loadResultNotifier.onRequestLoaded(null, postBidLoadResult)

                Either.Error(LoadResult2.NoFill(postBidLoadResult))
            }
        }
    }

    /**
     * The background form of resolveResult: it returns nothing and only pushes a successful
     * adapter into the stored callback. A failure changes nothing in that callback.
     */
    private suspend fun reportResult(
        result: InternalLoadResult,
        phase: PhaseEntity,
        adSelection: AdSelection,
    ) {
        // Logs with FastFirstLog even though this runs the postbid phase.
        XMediatorLogger.info(Category.waterfall, FastFirstLog)
        val loadResult = resolveResult(result, phase, adSelection)
        if (loadResult is Either.Success) {
            loadCallback?.setLoadable(
                loadResult.value.loadable,
                loadResult.value.loadResult,
            )
        }
    }

    /**
     * Runs the full instance list of a waterfall as BASIC, given an earlier selection if there is
     * one, and records a stats event only when there is a winner.
     */
    private suspend fun loadAndTrack(waterfall: Waterfall, adSelection: AdSelection?): AdSelection {
        // A new loader is built for each run, so the server's caching flag for this response
        // applies and onFinished reaches this run.
        waterfallLoader = createWaterfallLoader(waterfall.serverBidsInstanceCaching)
        val result = waterfallLoader.startWaterfall(
            request = WaterfallResolveData(
                waterfall = waterfall,
                instances = waterfall.instances,
                previousResults = adSelection,
                placementId = placementId,
                adType = adType,
                customProperties = customProperties,
                waterfallType = WaterfallType.BASIC,
            ),
        )

        if (result.winner != null) {
            result.winner.let { winner ->
                statsRepository.addEvent(
                    StatsWaterfallResult(
                        placementId = placementId,
                        adType = adType.value,
                        network = winner.information.instanceName,
                        ecpm = winner.ecpm,
                        latency = winner.latency.inWholeMilliseconds,
                    ),
                )
            }
        }

        return result
    }

    /**
     * Runs the basic waterfall after fast-first gave no adapter or was skipped. The failed fast
     * selection, if any, goes into the result as FAST extras.
     */
    private suspend fun processPostbid(
        waterfall: Waterfall,
        adSelection: AdSelection?,
    ): Either<LoadResult2, LoadableAdapter> {
        val basicSelection = loadAndTrack(waterfall, null)
        val loadResult = buildLoadResult(
            waterfall = waterfall,
            waterfallType = WaterfallType.BASIC,
            adSelection = basicSelection,
            extraInstanceType = WaterfallType.FAST,
            extraSelection = adSelection,
        )
        return if (waterfall.nextPhase != null) {
            // A background postbid needs both the toggle and a main-phase winner. Without both,
            // the call waits for resolveResult, since there is nothing to show in the meantime.
            val runBackgroundPostbid = XMediatorToggles.isBackgroundPostbidEnabled && loadResult.hasPrimaryInstance
            if (!runBackgroundPostbid) {
                return resolveResult(loadResult, waterfall.nextPhase, basicSelection)
            }
            // The postbid runs on the class scope. The adapter returned below can be replaced
            // later through loadCallback, which is why the loader gets this as listener.
            loadJob = scope.launch {
                reportResult(
                    result = loadResult,
                    phase = waterfall.nextPhase,
                    adSelection = basicSelection,
                )
            }
            val loadable = basicSelection.data?.adapter
            if (loadable != null) {
                val loadedResult = waterfallLoadedFactory.createLoader(
                    loadable = loadable,
                    loadResult = loadResult,
                    listener = this,
                )
                loadCallback = loadedResult
                Either.Success(loadedResult)
            } else {
                Either.Error(LoadResult2.NoFill(loadResult))
            }
        } else {
            // With no next phase this result is final, so it is reported here and the loader gets
            // no listener.
            loadResultNotifier.onLoadResult(loadResult)

            val loadable = basicSelection.data?.adapter
            if (loadable != null) {
                val loadableResult = waterfallLoadedFactory.createLoader(
                    loadable = loadable,
                    loadResult = loadResult,
                    listener = null,
                )
                Either.Success(loadableResult)
            } else {
                Either.Error(LoadResult2.NoFill(loadResult))
            }
        }
    }

    /**
     * Called when fast-first produced an adapter. It returns that adapter at once as a FAST result
     * and leaves the basic waterfall running in the background.
     */
    private suspend fun loadWithLoadable(
        waterfall: Waterfall,
        adSelection: AdSelection,
        loadable: Loadable,
    ): Either<LoadResult2, LoadableAdapter> {
        val loadResult = buildLoadResult(
            waterfall = waterfall,
            waterfallType = WaterfallType.FAST,
            adSelection = adSelection,
            extraInstanceType = WaterfallType.BASIC,
            extraSelection = null,
        )
        // This class is the listener, so onFinished can stop the background run started below.
        val loadResultWithListener = waterfallLoadedFactory.createLoader(loadable, loadResult, this)
        loadCallback = loadResultWithListener
        // The basic waterfall keeps running in the background after the fast-first winner is returned.
        loadJob = scope.launch {
            // The fast selection goes in as previous results, so the basic run builds on what
            // fast-first already loaded.
            val basicSelection = loadAndTrack(waterfall, adSelection)
            val basicResult = buildLoadResult(
                waterfall = waterfall,
                waterfallType = WaterfallType.BASIC,
                adSelection = basicSelection,
                extraInstanceType = WaterfallType.FAST,
                extraSelection = adSelection,
            )
            loadResultNotifier.onLoadResult(basicResult)
            // If the basic run finds no adapter, the fast-first adapter is kept, now with the
            // basic result.
            loadCallback?.setLoadable(basicSelection.data?.adapter ?: loadable, basicResult)
        }
        return Either.Success(loadResultWithListener)
    }

    /**
     * Fast-first runs only when the toggle is on and the server sent at least one fast instance.
     * For example, an empty fastImpressionInstances list goes straight to processPostbid with no
     * earlier selection.
     */
    private suspend fun loadFastFirst(waterfall: Waterfall): Either<LoadResult2, LoadableAdapter> {
        val adInstances = waterfall.fastImpressionInstances
        if (toggles.isFastFirstImpressionEnabled && adInstances != null && adInstances.isNotEmpty()) {
            waterfallLoader = createWaterfallLoader(waterfall.serverBidsInstanceCaching)
            val fastSelection = waterfallLoader.startWaterfall(
                request = WaterfallResolveData(
                    waterfall = waterfall,
                    instances = adInstances,
                    previousResults = null,
                    placementId = placementId,
                    adType = adType,
                    customProperties = customProperties,
                    waterfallType = WaterfallType.FAST,
                ),
            )
            val fastFirstLoadable = fastSelection.data?.adapter
            return if (fastFirstLoadable != null) {
                loadWithLoadable(waterfall, fastSelection, fastFirstLoadable)
            } else {
                // Fast-first loaded nothing, yet its selection is passed on so its results show as
                // extras.
                processPostbid(waterfall, fastSelection)
            }
        } else {
            return processPostbid(waterfall, null)
        }
    }

    /**
     * A null or false flag gives a loader with no instance cache; see InstanceResolverFactory.
     */
    private fun createWaterfallLoader(instanceCaching: Boolean?): WaterfallLoader {
        return instanceResolverFactory.create(instanceCaching)
    }

    private fun createDefaultWaterfallLoader(): WaterfallLoader {
        return createWaterfallLoader(null)
    }

    /**
     * The extra list is empty when there is no extra selection. The adapter configuration comes
     * from the selection's instance and is null when there is none.
     */
    private suspend fun buildLoadResult(
        waterfall: Waterfall,
        waterfallType: WaterfallType,
        adSelection: AdSelection,
        extraInstanceType: WaterfallType,
        extraSelection: AdSelection?,
    ): InternalLoadResult {
        return internalLoadResultFactory.create(
            placementId,
            adType,
            waterfall,
            customProperties,
            adSelection.results,
            extraSelection?.results ?: emptyList(),
            adSelection.instance?.adapterConfiguration,
            waterfallType,
            extraInstanceType,
        )
    }
}

/**
 * One load of a placement through its waterfall, as the ad buffer runs it:
 * createWaterfall(...).load(lid, request, customProperties). The waterfall request carries the
 * session, app, device, consent, stats and the bids; the instances load in the waterfall's order
 * through the network adapters, each network created from the class name the server sends.
 * useCache and prebidDisabled are the buffer's own: the bids come in the request, and the
 * placement has no instance cache (emptyResolver).
 */
@Suppress("UNUSED_PARAMETER")
internal fun AppContainer.createWaterfall(
    placementId: String,
    adType: AdType,
    waterFallId: String,
    useCache: Boolean,
    prebidDisabled: Boolean,
    activityRef: WeakReference<out Activity?>,
    loadResultNotifier: FillListener,
    waterfallFactory: WaterfallLoadedFactory,
    bannerSize: Banner.Size? = null,
): AdLoader {
    // One cache per ad type, shared through the registry by every loader of that type.
    val adCache = adCacheRegistry.getOrCreateCache(adType.toAdSpec(null))
    // The report builder is given emptyResolver as its instance cache, so no instance cache
    // appears in it.
    val cacheReport = CacheReportBuilder(
        AdConfigRepository.adRepositoryConfig?.cacheReportConfig, SdkState.instanceCachingConfig?.cacheReportConfig, adCache, emptyResolver,
    )
    // Builds the waterfall request for this placement from the container's app, device, user,
    // consent and stats sources.
    val requestFactory = AdFetcher(
        placementId, adType, initSettings.test, initSettings.verbose, appDetailsProvider, deviceInfoProvider,
        userPropertiesService, appStatusProvider, bannerSize, cmpConsentRepository, globalStatService,
        AdCacheStatsCollector(adCacheRegistry), cacheReport, discardedInstancesRepository,
    )
    // The activity is read once here and wrapped in a new weak reference, so instances use the
    // activity present when the loader was created.
    val adRequestFactory = AdRequestFactory(
        waterFallId, application, WeakReference(activityRef.get()), adType, bannerSize, dispatcherProvider,
        adapterLoader, activityProvider, mediationNetworkMappingService,
    )
    // One factory instance is shared by the loader and the resolver factory, so both build results
    // the same way.
    val internalLoadResultFactory = InternalLoadResultFactory(statsProvider)
    // waterFallId is passed both as the loader's uuid and to the resolver factory.
    return AdLoader(
        placementId, requestFactory, waterfallRepository, dispatcherProvider, timeProvider, statsProvider, waterFallId,
        loadResultNotifier, adType, notifiedEcpmService, XMediatorToggles,
        InstanceResolverFactory(timeProvider, waterFallId, adRequestFactory, adCache, emptyResolver, internalLoadResultFactory),
        waterfallFactory, internalLoadResultFactory,
    )
}

/** The name the waterfall loader gives the runner of one waterfall. */
internal typealias WaterfallLoader = ResponseOwner

/**
 * Builds the runner of each waterfall of one load. The placement's instance cache applies only
 * when the server's response allows it (instanceCaching) and the toggle is on.
 */
internal class InstanceResolverFactory(
    private val timeProvider: TimeProvider,
    private val uuid: String,
    private val adRequestFactory: AdRequestFactory,
    private val adCacheService: AdCacheEntry,
    private val instanceCache: AdSourceProvider,
    private val internalLoadResultFactory: InternalLoadResultFactory,
) {
    /**
     * The cache is used only when the server flag is exactly true and the toggle is on; a null or
     * false flag, or the toggle off, gives emptyResolver.
     */
    fun create(instanceCaching: Boolean?) = ResponseOwner(
        timeProvider,
        uuid,
        adRequestFactory,
        adCacheService,
        if (instanceCaching == true && XMediatorToggles.isInstanceCachingEnabled) instanceCache else emptyResolver,
        internalLoadResultFactory,
    )
}
