/*
 * Loads one placement by fetching a waterfall event on the IO dispatcher and then resolving
 * instances on the main dispatcher: first an optional fast-first selection, then the basic
 * waterfall selection, which receives the fast-first result. Each selection with a loadable is
 * added to the shared ad cache. The fast-first selection leads the load result only when it filled
 * and the waterfall did not. When the event carries a phase, a second waterfall is fetched with
 * the initial result, and the phase result replaces the initial one only if it loaded. The
 * `loader` field always holds the most recently created resolver, so a background cancel reaches
 * the latest resolve.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.isSuccess
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.core.value
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.withContext

/**
 * Loads a placement: requests its waterfall, resolves the fast-first and basic instance selections,
 * caches the loaded instances and, when the waterfall has a phase, resolves it against the first load result.
 */
internal class AdEventSender(
  private val placementId: String,
  private val waterfallRequestFactory: AdFetcher,
  private val repository: ResponseParser,
  private val dispatchers: CoroutineDispatchers,
  private val timeProvider: TimeProvider,
  statsRepository: StatsProvider,
  private val uuid: String,
  loadResultNotifier: FillListener,
  private val adType: AdType,
  private val toggles: XMediatorToggles,
  private val instanceResolverFactory: AdLoadContext,
  private val adCacheService: AdCacheEntry,
  private val waterfallLoadedFactory: LoadableFactory,
  private val listener: CacheRepository2?,
  private val internalLoadResultFactory: InternalLoadResultFactory,
) : PlacementLoader, LoadCallback, TimingsRepository {

  private val statsRepository: StatsRepository = statsRepository
  private val loadResultNotifier: LoadResultNotifier = loadResultNotifier
  private var customProperties: CustomProperties = CustomProperties()
  /**
   * Starts with a resolver built with caching unset, which takes the default instance cache; each
   * resolve replaces it.
   */
  private var loader: ResponseOwner = createLoader()

  /**
   * Cancels only the current `loader`, and only when the memory-aware skip toggle is on;
   * foreground and finish events are ignored.
   */
  override fun onBackground() {
    if (XMediatorToggles.isAdRepositoryMemoryAwareSkipWaterfall()) {
      XMediatorLogger.info(Category.memoryAware) { "Skipping waterfall: cancelling current instance loads" }
      loader.cancel()
    }
  }

  override fun onForeground() {}
  override fun onFinished() {}

  /**
   * Instance caching needs both an explicit true from the event and the global toggle, so null and
   * false both fall back to `AdSourceProvider.default`. The uuid, ad type and time provider come
   * from `instanceResolverFactory`, and the load result factory is built from
   * `AdSourceProvider.statsProvider`.
   */
  fun createLoader(isCachingEnabled: Boolean? = null): ResponseOwner {
    val instanceResolver = instanceResolverFactory
    val instanceCache: AdInstance =
      if (isCachingEnabled == true && XMediatorToggles.isInstanceCachingEnabled) {
        instanceResolver.instanceCacheFactory.create(instanceResolver.cacheStore, instanceResolver.cacheConfig)
      } else {
        AdSourceProvider.default.value
      }

    return ResponseOwner(
      instanceResolver.uuid,
      instanceResolver.adType,
      instanceResolver.timeMeasurementTimeProvider,
      adCacheService,
      instanceCache,
      InternalLoadResultFactory(AdSourceProvider.statsProvider.value)
    )
  }

  override suspend fun loadPlacement(
    placementId: String,
    outcome: LoadOutcome,
    customProperties: CustomProperties,
  ): Either<LoadResult2, LoadableAdapter> {
    // Stored before anything else because the selection, load result and phase steps later read
    // this field, not the argument.
    this.customProperties = customProperties
    // The load start is marked before stats are read, so the stats sent with the request already
    // include this load.
    statsRepository.markLoadStart(this.placementId)
    val statsForNetwork = statsRepository.getStats(this.placementId)
    listener?.onStart(this)
    val eventEither = withContext(dispatchers.io) {
      repository.fetch(waterfallRequestFactory.create(placementId, outcome, customProperties, statsForNetwork))
    }
    val result: Either<LoadResult2, LoadableAdapter> = when (eventEither) {
      is Either.Success -> {
        withContext(dispatchers.main) {
          fetchAdEvent(eventEither.value)
        }
      }

      is Either.Error -> {
        // Fetch errors are reported to the notifier and returned unchanged, with no instance
        // resolution.
        loadResultNotifier.notifyError(placementId, eventEither.error)
        eventEither.error.error()
      }
    }
    // Runs on both the success and error paths, but is skipped if any step throws.
    listener?.onEnd(this)
    return result
  }

  /**
   * Replaces `loader` before resolving so a background cancel reaches this resolve; the fast-first
   * selection is passed in so the resolver can take it into account.
   */
  suspend fun selectWaterfall(event: AdEvent, fastSelection: AdSelection?): AdSelection {
    val resolver = createLoader(event.isCachingEnabled)
    loader = resolver
    val selection = resolver.resolve(
      InstanceResolveRequest(
        event,
        event.waterfallRequests,
        fastSelection,
        placementId,
        adType,
        customProperties,
        LoadStrategy.BASIC
      )
    )
    val info = selection.bidInfo
    // A waterfall stat is recorded only for a selection with a primary instance and bid info;
    // latency is converted to whole milliseconds.
    if (selection.hasPrimaryInstance() && info != null) {
      statsRepository.addEvent(
        StatsWaterfallResult(
          placementId,
          adType.value,
          info.origin.instanceName,
          info.ecpm,
          info.latency.inWholeMilliseconds
        )
      )
    }
    // Caches the waterfall's loadable even when the fast-first selection ends up leading the
    // result.
    loadInternalEvent(selection, event, LoadStrategy.BASIC)
    return selection
  }

  suspend fun fetchAdEvent(event: AdEvent): Either<LoadResult2, LoadableAdapter> {
    // Fast-first selection, only when enabled and the event carries fast-first requests
    val cachedUnpressurizedAnalyticInstance = fetchCachedSelection(event)
    // Waterfall selection
    val waterfallSelectedInstance = selectWaterfall(event, cachedUnpressurizedAnalyticInstance)
    // The fast-first selection leads only when it has a primary instance and the waterfall one does not
    val result = if (cachedUnpressurizedAnalyticInstance != null &&
      cachedUnpressurizedAnalyticInstance.hasPrimaryInstance() &&
      !waterfallSelectedInstance.hasPrimaryInstance()
    ) {
      // For example, fast-first filled and waterfall empty gives FAST with BASIC as the other
      // strategy; when both filled, the BASIC branch below wins.
      createLoadResult(event, LoadStrategy.FAST, cachedUnpressurizedAnalyticInstance, LoadStrategy.BASIC, waterfallSelectedInstance)
    } else {
      createLoadResult(event, LoadStrategy.BASIC, waterfallSelectedInstance, LoadStrategy.FAST, cachedUnpressurizedAnalyticInstance)
    }

    val phaseEntry = event.phase
    if (phaseEntry == null) {
      // Without a phase the result is final: the waterfall's loadable is preferred, fast-first's
      // is the fallback, and with neither the result is a NoFill error.
      loadResultNotifier.onLoadResult(result)
      (waterfallSelectedInstance.loadable() ?: cachedUnpressurizedAnalyticInstance?.loadable())
        ?.let { loadable ->
          return waterfallLoadedFactory.create(loadable, result, null).success()
        }
      return LoadResult2.NoFill(result).error()
    }

    // Uses the same test as the result choice, so the instance kept for the phase step matches the
    // strategy that leads `result`.
    val instanceToLoad =
      if (cachedUnpressurizedAnalyticInstance != null &&
        cachedUnpressurizedAnalyticInstance.hasPrimaryInstance() &&
        !waterfallSelectedInstance.hasPrimaryInstance()
      ) {
        cachedUnpressurizedAnalyticInstance
      } else
        waterfallSelectedInstance
    return resolveInstance(result, phaseEntry, instanceToLoad)
  }

  suspend fun fetchCachedSelection(event: AdEvent): AdSelection? {
    val requests = event.requests
    // Returns null when the toggle is off or the event has no fast-first requests, in both the
    // null and empty cases.
    return if (!toggles.isFastFirstImpressionEnabled || requests.isNullOrEmpty())
      null
    else
      loadWithFastFirst(event, requests)
  }

  suspend fun loadWithFastFirst(event: AdEvent, requests: List<AdLoadRequest>): AdSelection {
    val resolver = createLoader(event.isCachingEnabled)
    loader = resolver
    // No prior selection is passed, because fast-first resolves before the waterfall.
    val result = resolver.resolve(
      InstanceResolveRequest(
        event,
        requests,
        null,
        placementId,
        adType,
        customProperties,
        LoadStrategy.FAST
      )
    )

    loadInternalEvent(result, event, LoadStrategy.FAST)
    return result
  }

  suspend fun createLoadResult(
    event: AdEvent,
    loadStrategy: LoadStrategy,
    selection: AdSelection,
    otherLoadStrategy: LoadStrategy,
    otherSelection: AdSelection?
  ): AdLoadResult {
    // The other selection contributes only its instances, or an empty list when it is null; the
    // auction result comes from the leading selection alone.
    return internalLoadResultFactory.create(
      placementId,
      adType,
      event,
      customProperties,
      selection.instances,
      otherSelection?.instances ?: emptyList(),
      selection.auctionInfo?.result,
      loadStrategy,
      otherLoadStrategy
    )
  }

  suspend fun resolveInstance(
    internalLoadResult: AdLoadResult,
    phaseEntry: PhaseEntity,
    instanceToLoad: AdSelection
  ): Either<LoadResult2, LoadableAdapter> {
    XMediatorLogger.info(Category.waterfallPhase) { "Requesting waterfall for phase $phaseEntry" }
    // The phase request is sent with an empty outcome and carries the initial load result and
    // phase entry instead.
    val outcome = LoadOutcome(emptyList(), emptyList())
    val statsForNetwork = statsRepository.getStats(placementId)
    val phaseEither = withContext(dispatchers.io) {
      repository.fetch(
        waterfallRequestFactory.create(placementId, outcome, customProperties, statsForNetwork, internalLoadResult, phaseEntry)
      )
    }
    val phaseEvent = phaseEither.value
    // A success without a value counts as a failure too; the error message is then null, since it
    // is read only from an error.
    if (!phaseEither.isSuccess || phaseEvent == null) {
      val errorMessage = if (phaseEither is Either.Error) phaseEither.error.httpError.message else null
      XMediatorLogger.warning(Category.waterfallPhase) { "Phase waterfall request failed: $errorMessage" }
      XMediatorLogger.info(Category.waterfallPhase) { "Keeping the initial load result" }
      // On a failed phase request the initial result is reported and returned as if no phase
      // existed: its loadable, or NoFill when there is none.
      loadResultNotifier.onLoadResult(internalLoadResult)
      instanceToLoad.loadable()?.let { loadable ->
        return waterfallLoadedFactory.create(loadable, internalLoadResult, null).success()
      }
      return LoadResult2.NoFill(internalLoadResult).error()
    }

    // Going through `selectWaterfall` means the phase selection also replaces `loader`, may record
    // a stat and is cached; no fast-first selection takes part.
    val phaseSelection = selectWaterfall(phaseEvent, null)
    val phaseResult = createLoadResult(phaseEvent, LoadStrategy.BASIC, phaseSelection, LoadStrategy.FAST, null)

    // A loaded phase result replaces the initial one whatever the initial load produced.
    if (phaseResult.isLoaded) {
      XMediatorLogger.info(Category.waterfallPhase) { "Phase load succeeded" }
      XMediatorLogger.debug(Category.waterfallPhase) { "Phase load result: $phaseResult" }
      loadResultNotifier.onPhaseLoadResult(phaseResult.loadedInstance, phaseResult)
      phaseSelection.loadable()?.let { loadable ->
        return waterfallLoadedFactory.create(loadable, phaseResult, null).success()
      }
      XMediatorLogger.error(Category.waterfallPhase) { "Phase load succeeded but no loadable was found" }
      // A loaded result whose selection has no loadable is returned as an unexpected request
      // failure, not as a no fill.
      return LoadResult2.RequestFailed(HttpError.Unexpected("Loadable null")).error()
    }

    XMediatorLogger.info(Category.waterfallPhase) { "Phase load failed" }
    // The phase failed, so a loaded initial result is kept, but the phase result is what gets
    // reported to the notifier.
    if (internalLoadResult.isLoaded) {
      XMediatorLogger.info(Category.waterfallPhase) { "Keeping the initial load result" }
      XMediatorLogger.debug(Category.waterfallPhase) { "Phase load result: $phaseResult" }
      loadResultNotifier.onPhaseLoadResult(internalLoadResult.loadedInstance, phaseResult)
      instanceToLoad.loadable()?.let { loadable ->
        return waterfallLoadedFactory.create(loadable, internalLoadResult, null).success()
      }
      XMediatorLogger.error(Category.waterfallPhase) { "Initial load succeeded but no loadable was found" }
      return LoadResult2.RequestFailed(HttpError.Unexpected("Loadable null")).error()
    }

    XMediatorLogger.info(Category.waterfallPhase) { "No fill in the initial and the phase loads" }
    XMediatorLogger.debug(Category.waterfallPhase) { "Phase load result: $phaseResult" }
    // Both loads came up empty: no loaded instance is reported, and the NoFill carries the phase
    // result, not the initial one.
    loadResultNotifier.onPhaseLoadResult(null, phaseResult)
    return LoadResult2.NoFill(phaseResult).error()
  }

  // Adds the loaded instance of the selection to the ad cache
  suspend fun loadInternalEvent(
    selection: AdSelection,
    event: AdEvent,
    loadStrategy: LoadStrategy
  ) {
    // Selections without a loadable add nothing to the cache.
    val loadable = selection.loadable() ?: return
    // Each strategy builds a result from its own selection only, with no other-strategy instances.
    val internalLoadResult = when (loadStrategy) {
      LoadStrategy.BASIC -> createLoadResult(event, LoadStrategy.BASIC, selection, LoadStrategy.FAST, null)
      LoadStrategy.FAST -> createLoadResult(event, LoadStrategy.FAST, selection, LoadStrategy.BASIC, null)
    }
    val loadResult = waterfallLoadedFactory.create(loadable, internalLoadResult, null)
    // The entry is keyed by instance name and id, plus an eCPM and priority value; when the result
    // has no information, nothing is cached.
    val cacheEntry = loadResult.loadResult
      .information()
      ?.let { loadInfo ->
        val instanceRequest = PlacementInstance(
          loadInfo.origin.instanceName,
          loadInfo.origin.instanceId,
          InstanceValue(
            loadInfo.ecpm,
            loadInfo.origin.priority
          ),
          loadResult.loadResult.placementId
        )
        PrioritizedCacheEntry(instanceRequest, LoadedAd(loadResult.loadable, loadResult.loadResult))
      }

    if (cacheEntry != null) {
      // The add outcome is only logged; a rejected entry does not change the load result.
      val wasAdded = adCacheService.add(cacheEntry)
      XMediatorLogger.info(Category.adCache) {
        "[$placementId] $loadStrategy instance added to cache: $wasAdded, entry: $cacheEntry"
      }
    }
  }
}
