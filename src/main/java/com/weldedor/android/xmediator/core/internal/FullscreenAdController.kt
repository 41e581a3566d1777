/*
 * Runs one fullscreen ad (interstitial or rewarded) through load, readiness checks, show,
 * dismissal and destroy. Each public call and each lifecycle callback from the adapter sends an
 * AdAction to AdStateMachine, along with a block holding that action's work. Load resolves an ad
 * in a coroutine. On Fill it stores the LoadedAd, creates the AdSession and attaches
 * AdShowCallbacks, plus a RewardTracker for rewarded ads. Show then hands those listeners to the
 * current adapter, and adapter callbacks flow back through them to the public listeners, the
 * session and the repository service. The fields loadedAd, adSession, adSpace, screenshotDetector
 * and showStats are filled in by load and show, and releaseAd clears the loaded ad, its listeners
 * and the detector, so a show needs a filled load first.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.api.listeners.LoadListener
import com.drabenex.xmediator.core.api.listeners.RewardListener
import com.drabenex.xmediator.core.api.listeners.ShowListener
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Rewardable
import com.drabenex.xmediator.core.domain.mediation.adapters.Showable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.getNetworkName
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * One instance per Interstitial or Rewarded object. createFullscreenAd passes the same uuid to
 * this controller, its notifier and its resolver, so their events can be matched.
 */
internal class FullscreenAdController(
    private val uuid: String,
    private val placementId: String,
    val adType: AdType,
    dispatchers: CoroutineDispatchers,
    private val adTypeLogger: AdTypeLogger,
    private val adNotifierProvider: AdNotifierProvider,
    private val resolveShowableAd: ShowableAdResolver,
    private val notifierService: AdNotifierService,
    private val adRepositoryService: AdRepositoryService,
    private val loadPerceivedStopWatch: LoadStopWatch,
) {

    /**
     * Adapter show listener bound to one waterfall result. It is created at fill time, so every
     * callback reports against the load result that the shown ad came from.
     */
    internal inner class AdShowCallbacks(
        internal val waterfallLoaded: LoadableAdapter,
    ) : AdapterShowListener {
        override fun onFailedToShow(adapterShowError: AdapterShowError) {
            // The failure goes through the state machine, and its block maps the error, reports it
            // to the session and the public listener, stops screenshot detection, releases the
            // adapter and tells the repository service that the placement closed.
            stateMachine.send(
                event = AdAction.FailedToShow,
                recoverableFailure = {
                    val error = when (adapterShowError) {
                        is AdapterShowError.ShowFailed -> {
                            // ShowFailed is the only AdapterShowError case handled, so the when
                            // has a single branch; the adapter code and error name are copied
                            // unchanged into the public error.
                            ShowError.ShowFailed(
                                adapterCode = adapterShowError.adapterCode,
                                errorName = adapterShowError.errorName,
                            )
                        }
                    }
                    adSession?.onImpressionError(error)
                    onShowFailed(error, waterfallLoaded.loadResult)
                    screenshotDetector?.stop()
                    releaseAd()
                    adRepositoryService.onAdClosed(waterfallLoaded.loadResult.placementId)
                },
            )
        }

        override fun onShowed() {
            logDebug {
                "(lid:${waterfallLoaded.loadResult.lifecycleId}) Received showListener#onShowed"
            }
            // Unlike failure and dismissal, onShowed sends no state-machine action; the public
            // listener and the screenshot detector are started at once.
            showListener?.onShowed()
            screenshotDetector?.start(
                placementId = waterfallLoaded.loadResult.placementId,
                adType = adType,
                loadResult = waterfallLoaded.loadResult,
            )
            if (!XMediatorToggles.trackNetworkSdkFullscreenImpressionEnabled(waterfallLoaded.loadResult.toAdInfo().getNetworkName())) {
                // Impressions are reported on show unless the network's own impression is tracked
                reportImpression(waterfallLoaded.loadResult, null)
            }
        }

        /**
         * This and onShowed use the same per-network toggle with opposite tests. For a given
         * network, the impression is reported either when the ad shows or when the network reports
         * its own impression, not both.
         */
        override fun onNetworkImpression() {
            logDebug(NetworkImpressionMessage(this@AdShowCallbacks))
            if (XMediatorToggles.trackNetworkSdkFullscreenImpressionEnabled(
                    waterfallLoaded.loadResult.toAdInfo().getNetworkName()
                )
            ) {
                reportImpression(waterfallLoaded.loadResult, null)
            }
        }

        /**
         * Same as the overload above, but the network's impression info is passed on, so the
         * session and the public ImpressionData carry it.
         */
        override fun onNetworkImpression(info: AdapterImpressionInfo) {
            logDebug(NetworkImpressionMessage(this@AdShowCallbacks))
            if (XMediatorToggles.trackNetworkSdkFullscreenImpressionEnabled(waterfallLoaded.loadResult.toAdInfo().getNetworkName())) {
                reportImpression(waterfallLoaded.loadResult, info)
            }
        }

        /**
         * Dismissal sends Dismissed through the state machine. Its block records show duration and
         * Closed events, notifies the public listener, and then frees or detaches the adapter
         * depending on ad type.
         */
        override fun onDismissed() {

            logDebug {
                "(lid:${waterfallLoaded.loadResult.lifecycleId}) Received showListener#onDismissed"
            }
            stateMachine.send(
                event = AdAction.Dismissed,
                recoverableFailure = {
                    adSession?.let {
                        // Duration is measured only if a show start time was recorded. For
                        // example, a start of 1000 and a now of 4500 give a showDuration of 3500.
                        it.showStartTime?.let { showStartTime ->
                            it.showDuration = it.clock.now() - showStartTime
                        }
                        // The session's impression info is merged into the load result, so the
                        // Closed event describes the impression that was actually recorded.
                        val loadResult = it.waterfallResultProvider.loadResult.withImpressionInfo(it.impressionInfo)
                        val adRequest3 = AdRequest3(
                            timeToShow = it.elapsedTime,
                            timeToClose = it.showDuration,
                            timeToLoad = it.timeToLoad,
                        )
                        // The Closed event is sent two ways with the same load result and timings:
                        // once as a suspend FetchCoroutine launched by the notifier, and once
                        // through notifyEvent.
                        it.notifierService.launchSuspend(
                            eventType = EventType.Closed,
                            block = FetchCoroutine(
                                owner = it.notifierService,
                                loadResult = loadResult,
                                showDetails = adRequest3,
                                adSpace = it.adSpace,
                            )::run,
                        )
                        it.notifierService.notifyEvent(
                            eventType = EventType.Closed,
                            loadResult = loadResult,
                            showEvent = adRequest3,
                        )
                    }
                    showListener?.onDismissed()
                    screenshotDetector?.stop()
                    if (adType == AdType.INTERSTITIAL) {
                        // An interstitial is fully released: scope cancelled, listeners cleared
                        // and adapter destroyed. Any other type only has its load and show
                        // listeners disconnected here, so loadedAd and the adapter survive the
                        // dismissal.
                        releaseAd()
                    } else {
                        // Disconnect Listeners from loadable.
                        loadedAd?.let {
                            it.waterfallLoaded.loadable.loadListener =
                                null
                        }
                        loadedAd?.let {
                            (it.waterfallLoaded.loadable as? Showable)?.showListener =
                                null
                        }
                    }
                    adRepositoryService.onAdClosed(waterfallLoaded.loadResult.placementId)
                },
            )
        }

        /**
         * Clicks bypass the state machine; the session is told before the public listener.
         */
        override fun onClicked() {
            logDebug {
                "(lid:${waterfallLoaded.loadResult.lifecycleId}) Received showListener#onClicked"
            }
            adSession?.onClick()
            showListener?.onClicked()
        }

        /**
         * Records the impression in the session first, then builds ImpressionData from the load
         * result, placement and the adSpace given at show. If ImpressionData.from returns null,
         * the public listener gets no impression.
         */
        private fun reportImpression(loadResult: InternalLoadResult, adapterImpressionInfo: AdapterImpressionInfo?) {
            adSession?.onImpression(adapterImpressionInfo)
            loadResult.withImpressionInfo(adapterImpressionInfo).toAdInfo().let {
                ImpressionData.from(it, loadResult.placementId, adSpace)?.let { impression ->
                    showListener?.onImpression(impression)
                }
            }
        }
    }

    /**
     * Public callbacks, set by the owning ad object; every call through them is null-safe, so they
     * may be left unset.
     */
    internal var loadListener: LoadListener? = null
    internal var showListener: ShowListener? = null
    internal var rewardListener: RewardListener? = null
    /**
     * Set only in the Fill block and cleared by releaseAd; isReadyToShow and show treat null as
     * not ready.
     */
    private var loadedAd: LoadedAd? = null
    /**
     * Stored on each show and read when impressions are reported.
     */
    private var adSpace: String? = null
    /**
     * Created in show only when the screenshot report toggle is on; releaseAd drops it.
     */
    private var screenshotDetector: ScreenshotDetector? = null
    /**
     * Created on Fill; releaseAd does not clear it, so it stays until the next fill replaces it.
     */
    private var adSession: AdSession? = null
    /**
     * Replaced with a fresh instance on every load, so readiness and failure counts cover one load
     * only.
     */
    private var showStats: ShowStats? = null

    /**
     * Callbacks the machine calls for rejected shows; each reports a ShowError with no load
     * result. Only the not-requested and loading cases count a failToShow, and an already-used
     * show does not.
     */
    private val stateMachine = AdStateMachine(
        stateHandler = AdStateHandler(this),
        alreadyUsedCallback = { onShowFailed(ShowError.AlreadyUsed, null) },
        notRequestedCallback = {
            showStats?.let {
                it.failToShows++
            }
            onShowFailed(ShowError.NotRequested, null)
        },
        loadingCallback = {
            showStats?.let {
                // A show attempted while loading is counted in the same failToShows field as
                // a show before any load.
                it.failToShows++
            }
            onShowFailed(ShowError.Loading, null)
        },
    )

    /**
     * SupervisorJob keeps one failing child from cancelling the others; work runs on the main
     * dispatcher. releaseAd cancels this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.main)

    /**
     * Runs once per controller, so the notifier reports a creation exactly once.
     */
    init {
        logDebug { "${adType.longName} created for waterfall: $placementId" }
        notifierService.notifyCreated()
    }

    /**
     * The Destroyed event carries the loaded ad's lifecycle id, or null when nothing was filled,
     * before the adapter is released.
     */
    internal fun destroy() {
        logDebug { "Called ${adType.longName}#destroy()" }
        stateMachine.send(AdAction.Destroy) {
            notifierService.sendEvent(
                notifierService.eventPayloadFactory.build(),
                ViewerEvent.Type.Destroyed,
                placementId,
                loadedAd?.waterfallLoaded?.loadResult?.lifecycleId,
            )
            releaseAd()
        }
    }

    /**
     * Ready means the machine is in Loaded and, when the adapter check toggle is on, the adapter
     * also reports ready.
     */
    fun isReadyToShow(): Boolean {
        // 1. Check if ad state is Loaded
        var isReady = stateMachine.currentState is AdState.Loaded
        // 2. Check if loaded ad is ready to show
        if (XMediatorToggles.fullscreenCheckAdapterIsReady) {
            // With no loaded ad, or an adapter that is not Showable, the result is false.
            val adapterReady = loadedAd?.let { ad -> isAdapterReady(ad) } ?: false
            isReady = isReady && adapterReady
        }
        showStats?.let { stats ->
            if (isReady) {
                // Each call counts as one attempt in the stats. timeUntilFirstCheck keeps the first
                // check's offset from startTime, while timeUntilLastCheck is overwritten on every
                // call. For example, checks at 200 ms and 900 ms after start leave
                // timeUntilFirstCheck=200 and timeUntilLastCheck=900.
                stats.readyChecks += 1
                if (stats.timeUntilFirstCheck == null) {
                    stats.timeUntilFirstCheck = stats.clock.now().milliseconds - stats.startTime
                }
                stats.timeUntilLastCheck = stats.clock.now().milliseconds - stats.startTime
            } else {
                // A not-ready answer is counted in its own field but moves the same first and last
                // check times.
                stats.notReadyChecks += 1
                if (stats.timeUntilFirstCheck == null) {
                    stats.timeUntilFirstCheck = stats.clock.now().milliseconds - stats.startTime
                }
                stats.timeUntilLastCheck = stats.clock.now().milliseconds - stats.startTime
            }
        }
        return isReady
    }

    /**
     * Cancels the controller scope, then detaches every listener before destroying the adapter.
     * That way the adapter keeps no link to this controller's callbacks, and the show job started
     * in the ad's own scope is cancelled last.
     */
    private fun releaseAd() {
        scope.cancel()
        loadedAd?.let { ad ->
            val loadable = ad.waterfallLoaded.loadable
            if (loadable is Rewardable) {
                loadable.rewardListener = null
            }
            if (loadable is Showable) {
                loadable.showListener = null
            }
            loadable.loadListener = null
            loadable.destroy()
            ad.job?.cancel()
        }
        // After this, isReadyToShow with the adapter toggle on and show both see no ad.
        loadedAd = null
        screenshotDetector = null
    }

    /**
     * Load starts the perceived-load stopwatch and sends a Loading event with no lifecycle id,
     * since none exists before a result. It then resolves the ad in a coroutine and sends Fill,
     * NoFill or RequestFailed by outcome.
     */
    fun load(customProperties: CustomProperties) {
        logDebug { "Called ${adType.longName}#load()" }
        stateMachine.send(AdAction.Load) {
            loadPerceivedStopWatch.startTime = loadPerceivedStopWatch.clock.now()
            notifierService.sendEvent(
                notifierService.eventPayloadFactory.build(),
                ViewerEvent.Type.Loading,
                placementId,
                null,
            )
            // Initialize ShowStats for the new load
            showStats = ShowStats()
            scope.launch {
                val loadResult = when {
                    // A toggle chooses the ad repository path or the legacy path; both receive the
                    // load listener and this load's stats.
                    XMediatorToggles.adRepository_1_0 -> resolveShowableAd.resolve(customProperties, loadListener, showStats)
                    else -> resolveShowableAd.resolveLegacy(customProperties, loadListener, showStats)
                }
                // Any error other than NoFill and HttpErrorResult falls to the else branch, which
                // sends no action and calls no listener.
                when (loadResult) {
                    is Either.Success -> {
                        val loadedAd = loadResult.value
                        adTypeLogger.log(Level.INFO, LoadedLog(this@FullscreenAdController, loadedAd))
                        // The block stores the ad and its listeners on the LoadedAd only; they
                        // reach the adapter when show runs, and onLoaded is the last step.
                        stateMachine.send(
                            event = AdAction.Fill,
                            recoverableFailure = {
                                val loadedAdapter = loadedAd.waterfallLoaded.loadResult
                                notifierService.sendEvent(
                                    notifierService.eventPayloadFactory.build(loadedAdapter),
                                    ViewerEvent.Type.AdReceivedFromBuffer,
                                    placementId,
                                    loadedAdapter.lifecycleId,
                                )
                                val adWaterfallListener = adNotifierProvider.create(loadedAd.waterfallLoaded, showStats)
                                adSession = adWaterfallListener.apply {
                                    // The elapsed count is taken at fill time. It is recorded as
                                    // the time to load in the Closed and EarnedReward events.
                                    timeToLoad = loadPerceivedStopWatch.elapsedMillis()
                                    // Load time comes from the notifier provider's clock, while
                                    // timeToLoad above comes from the stopwatch started in load.
                                    loadTime = adNotifierProvider.clock.now()
                                }
                                this@FullscreenAdController.loadedAd = loadedAd
                                loadedAd.showListener = AdShowCallbacks(loadedAd.waterfallLoaded)
                                if (adType == AdType.REWARDED) {
                                    // Only rewarded ads get a tracker; for other types the
                                    // LoadedAd's reward listener is left as it was.
                                    loadedAd.rewardListener = RewardTracker()
                                }
                                loadListener?.onLoaded(loadedAd.waterfallLoaded.loadResult.toAdInfo())
                            },
                        )
                    }

                    is Either.Error -> {
                        when (val error = loadResult.error) {
                            is LoadResult2.NoFill -> {
                                // A no fill reports the waterfall's AdInfo to the listener, while
                                // an HTTP failure below has no load result and passes null.
                                adTypeLogger.log(Level.INFO, NoFillLog(this@FullscreenAdController, error.loadResult))
                                stateMachine.send(
                                    event = AdAction.NoFill,
                                    recoverableFailure = {
                                        loadListener?.onFailedToLoad(
                                            LoadError.NoFill,
                                            error.loadResult.toAdInfo(),
                                        )
                                    },
                                )
                            }

                            is LoadResult2.HttpErrorResult -> {
                                adTypeLogger.log(Level.INFO, RequestFailedLog(this@FullscreenAdController, error.httpError))
                                stateMachine.send(
                                    event = AdAction.RequestFailed,
                                    recoverableFailure = {
                                        loadListener?.onFailedToLoad(
                                            LoadError.RequestFailed(error.httpError),
                                            null,
                                        )
                                    },
                                )
                            }

                            else -> Unit
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a network prefix for the warning log. For example, instance name X with lifecycle id
     * 7 gives "(lid:7) Network: X ". With no load result, or any missing step, the prefix is
     * empty.
     */
    private fun onShowFailed(error: ShowError, loadResult: InternalLoadResult?) {
        val additionalInfo: String = loadResult?.findPrimaryInstance()?.information?.instanceName?.let {
            "(lid:${loadResult.lifecycleId}) Network: $it "
        } ?: ""

        adTypeLogger.log(Level.WARN, ShowFailedLog(error, this, additionalInfo))
        showListener?.onFailedToShow(error)
    }

    /**
     * Show stores the adSpace, tells the session that the ad unit is ready, optionally starts a
     * screenshot detector, and re-checks the adapter. The listeners saved at fill are then
     * attached to the current loadable, and the show runs in the ad's own scope.
     */
    fun show(activity: Activity, adSpace: String?) {
        logDebug { "Called ${adType.longName}#show() with adSpace: $adSpace" }
        stateMachine.send(
            event = AdAction.Show,
        ) {
            this.adSpace = adSpace
            adSession?.onAdUnitReady(adSpace)
            if (XMediatorToggles.isFullscreenScreenshotsReportEnabled) {
                adTypeLogger.log(Level.INFO, ScreenshotDetectorEnabledMessage)
                screenshotDetector = ScreenshotDetector(activity = activity, visibilityManager = AppVisibilityState())
            }
            // If the adapter is no longer ready, a second FailedToShow is sent from inside the
            // Show block, the ad is released, and return@send ends the block without showing.
            val ad = loadedAd?.takeIf { isAdapterReady(it) } ?: run {
                stateMachine.send(
                    event = AdAction.FailedToShow,
                    recoverableFailure = {
                        adSession?.onImpressionError(ShowError.NoLongerAvailable)
                        showListener?.onFailedToShow(ShowError.NoLongerAvailable)
                        releaseAd()
                    },
                )
                return@send
            }
            XMediatorLogger.info(Category("AdShowable"), IsReadyLogMessage(ShowCalledLog))
            // The show uses currentLoadable, while the readiness checks look at loadable.
            val currentLoadable = ad.waterfallLoaded.currentLoadable
            if (currentLoadable is RewardedAdapter) {
                currentLoadable.rewardListener = ad.rewardListener
            }
            if (currentLoadable is Showable) {
                currentLoadable.showListener = ad.showListener
                // The job is kept on the LoadedAd, so releaseAd can cancel a show still in
                // progress.
                ad.job = ad.scope.launch {
                    showLoadable(currentLoadable, activity, adSpace)
                }
            }
        }
    }

    /**
     * Logs each check. A loadable that is not Showable is reported as not ready.
     */
    private fun isAdapterReady(loadedAd: LoadedAd): Boolean {
        XMediatorLogger.info(Category("AdShowable"), IsReadyLogMessage(IsReadyLog))
        val loadable = loadedAd.waterfallLoaded.loadable
        return (loadable as? Showable)?.isReady() ?: false
    }

    /**
     * Logs at INFO level despite its name. It is internal so AdStateHandler can log transitions
     * through it.
     */
    internal fun logDebug(message: () -> String) {
        adTypeLogger.log(Level.INFO, message)
    }

    /**
     * Records an EarnedReward event the same two ways as Closed, with timings that have no close
     * time, and then calls the public reward listener.
     */
    inner class RewardTracker : com.drabenex.xmediator.core.domain.rewarded.RewardListener {
        override fun onEarnReward() {
            logDebug(RewardEarnedMessage)
            // notify events
            adSession?.let {
                val loadResult = it.waterfallResultProvider.loadResult.withImpressionInfo(it.impressionInfo)
                val adRequest3 = AdRequest3(
                    timeToShow = it.elapsedTime,
                    timeToLoad = it.timeToLoad,
                )
                it.notifierService.launchSuspend(
                    eventType = EventType.EarnedReward,
                    block = FetchCoroutine(
                        owner = it.notifierService,
                        loadResult = loadResult,
                        showDetails = adRequest3,
                        adSpace = it.adSpace,
                    )::run,
                )
                it.notifierService.notifyEvent(
                    eventType = EventType.EarnedReward,
                    loadResult = loadResult,
                    showEvent = adRequest3,
                )
            }

            rewardListener?.onEarnedReward()
        }
    }
}

/**
 * Logs each state change of a controller's state machine.
 */
internal class AdStateHandler(private val controller: FullscreenAdController) : (AdState, AdAction, AdState) -> Unit {
    /**
     * Called for each transition with the previous state, the action and the new state.
     */
    override fun invoke(from: AdState, action: AdAction, to: AdState) {
        controller.logDebug { "State $from -> $to on $action" }
    }
}

/**
 * Builds the no-fill log message from the ad type and lifecycle id when invoked.
 */
internal class NoFillLog(
    private val controller: FullscreenAdController,
    private val loadResult: InternalLoadResult,
) : () -> String {
    override fun invoke() = "${controller.adType.longName} (lid:${loadResult.lifecycleId}) No fill"
}

/**
 * Creates the controller behind one Interstitial or Rewarded instance: its notifier, its resolver
 * (ad repository first, then the ad buffer) and its stopwatch. A test instance notifies every
 * event (the notifier's debug mode).
 */
internal fun AppContainer.createFullscreenAd(
    adType: AdType,
    context: Activity,
    placementId: String,
    test: Boolean,
    verbose: Boolean,
): FullscreenAdController {
    // A fresh id per instance, shared by the notifier, the resolver and the controller.
    val uuid = UUID.randomUUID().toString()
    // Any type other than REWARDED maps to the interstitial subtype.
    val subtype = if (adType == AdType.REWARDED) AdType2.Subtype.Rewarded else AdType2.Subtype.Interstitial
    // The repository service is looked up by fullscreen subtype and is passed to both the resolver
    // and the controller.
    val adRepositoryService = repositoryServiceFactory.getOrCreate(AdType2.FullscreenType(subtype))
    val notifier = createNotifier(adType, placementId, uuid, debugMode = test)
    // The resolver holds the Activity only weakly and is built with the cache on and fallback off;
    // the notifier's clock source also feeds the stopwatch.
    return FullscreenAdController(
        uuid = uuid,
        placementId = placementId,
        adType = adType,
        dispatchers = CoroutineDispatchers(),
        adTypeLogger = AdTypeLogger(Category(adType.longName)),
        adNotifierProvider = AdNotifierProvider(notifier, timeProvider),
        resolveShowableAd = ShowableAdResolver(
            placementId, uuid, adType, WeakReference(context), useCache = true, allowFallback = false,
            componentFactory, adRepositoryService,
        ),
        notifierService = notifier,
        adRepositoryService = adRepositoryService,
        loadPerceivedStopWatch = LoadStopWatch(timeProvider),
    )
}
