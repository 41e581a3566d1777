package com.drabenex.xmediator.core.api

import android.app.Activity
import android.view.View
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.banner.BannerAd
import com.weldedor.android.xmediator.core.internal.AdLoadData
import com.weldedor.android.xmediator.core.internal.AdNotifierProvider
import com.weldedor.android.xmediator.core.internal.AdNotifierService
import com.weldedor.android.xmediator.core.internal.AdPlacementResolverFactory
import com.weldedor.android.xmediator.core.internal.AdPlacementSource
import com.weldedor.android.xmediator.core.internal.AdType2
import com.weldedor.android.xmediator.core.internal.AppContainer
import com.weldedor.android.xmediator.core.internal.AppVisibilityHolder
import com.weldedor.android.xmediator.core.internal.BannerContainer
import com.weldedor.android.xmediator.core.internal.BannerLifecycleHandler
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import com.weldedor.android.xmediator.core.internal.LoadResult2
import com.weldedor.android.xmediator.core.internal.LoadableAdapter
import com.weldedor.android.xmediator.core.internal.PauseLog
import com.weldedor.android.xmediator.core.internal.RefreshPolicy
import com.weldedor.android.xmediator.core.internal.ResumeMessage
import com.weldedor.android.xmediator.core.internal.Viewable
import com.weldedor.android.xmediator.core.internal.createNotifier
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Allows to load and show a banner ad of one placement id and one size.
 */
class Banner internal constructor(
    internal val placementId: String,
    internal val size: Size,
    private val container: BannerContainer,
    internal val uuid: String,
    private val adPlacementSource: AdPlacementSource,
    private val notifierService: AdNotifierService,
    refreshTimerFactory: RefreshTimerFactory = DefaultRefreshTimerFactory(),
) {
    /**
     * The banner sizes, in dp.
     */
    enum class Size(val width: Int, val height: Int) {
        /**
         * Each name must match a BannerSize constant, because BannerSize.from looks it up by name
         * and throws when one is missing.
         */
        Phone(320, 50),
        Tablet(728, 90),
        Mrec(300, 250),
    }

    /**
     * This listener is useful to be notified about Banner events.
     */
    interface Listener {
        /**
         * Every event has an empty default, so a listener overrides only what it needs.
         */
        fun onLoaded(loadResult: LoadResult) {}
        fun onImpression(impressionData: ImpressionData) {}
        fun onNetworkImpression(loadResult: LoadResult) {}
        fun onClicked() {}
        fun onFailedToLoad(loadError: LoadError) {}
    }

    var listener: Listener? = null

    /**
     * A custom identifier set by you, given to the impressions of this banner.
     */
    var adSpace: String? = null

    /**
     * The view to add to your layout; it shows the loaded ad. Null once destroyed.
     */
    val view: View?
        get() = container.view

    /** The view whose viewability is tracked; null once destroyed. */
    internal val viewable: Viewable?
        get() = container.adapter

    private val dispatchers = CoroutineDispatchers()
    /**
     * With SupervisorJob, one failing load does not cancel the scope or later loads. Only
     * destroy() cancels it.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.main)
    private val adTypeLogger = AdTypeLogger(Category.banner)
    private var bannerAd: BannerAd? = null
    /**
     * Stays null until a fill carries an Interval policy. While it is null, a failed load
     * schedules no retry.
     */
    private var refreshInterval: Long? = null

    // Counts the server's refresh interval only while the app is in the foreground and the view is shown.
    private val refreshTimer = viewable?.let { refreshTimerFactory.create(dispatchers.default, "Banner refresh", uuid, it.beingShownFlow) }

    init {
        BannerLifecycleHandler(AppVisibilityHolder(AppVisibilityState()), this).start(scope)
    }

    /**
     * Loads an ad into this banner's view through the placement's waterfall; once loaded, the
     * banner reloads itself on the server's refresh interval.
     */
    fun load() {
        XMediatorLogger.info(Category.banner) { "($uuid) Called Banner#load() of $placementId" }
        // A pending timed refresh is dropped, so a manual load and a timed one do not both start.
        refreshTimer?.cancel()
        // Taken before the launch, so the perceived load time includes the wait for the
        // dispatcher.
        val startTime = AppContainer.timeProvider.now()
        scope.launch {
            // Each load gets a new random id and no custom properties.
            val adLoadData = AdLoadData(placementId, uuid, CustomProperties(), UUID.randomUUID().toString(), null)
            when (val result = adPlacementSource.resolve(adLoadData)) {
                is Either.Success -> onFilled(result.value, AppContainer.timeProvider.now() - startTime)
                is Either.Error -> {
                    // Any other error reaches no listener. Only the retry below follows it.
                    when (val error = result.error) {
                        is LoadResult2.NoFill -> listener?.onFailedToLoad(LoadError.NoFill)
                        is LoadResult2.HttpErrorResult -> listener?.onFailedToLoad(LoadError.RequestFailed(error.httpError))
                        else -> Unit
                    }
                    // A failed refresh keeps the ad on view and tries again after the same interval.
                    refreshInterval?.let { scheduleRefresh(it) }
                }
            }
        }
    }

    /**
     * The timer's callback launches load() on the banner's scope, and load() cancels the timer
     * first.
     */
    private fun scheduleRefresh(interval: Long) = refreshTimer?.schedule(interval) { scope.launch { load() } }

    private fun onFilled(loaded: LoadableAdapter, perceivedLoad: Long) {
        // The resolver was built for a banner type, so the loadable must be a BannerAdapter. Any
        // other type makes this cast throw.
        val adapter = loaded.loadable as BannerAdapter
        // The previous ad is destroyed before the new view is attached, so only one ad is live at
        // a time.
        bannerAd?.destroy()
        // When the adapter has no view, nothing is attached, but the ad is still started below.
        adapter.view?.let { container.attachView(it) }
        val adNotifierProvider = AdNotifierProvider(notifierService, AppContainer.timeProvider)
        bannerAd = BannerAd(this, adapter, viewable, loaded.loadResult, adTypeLogger, adNotifierProvider, notifierService)
            .also { it.start(perceivedLoad) }
        // Only an Interval policy refreshes. Any other policy sets null, which also stops retries
        // after failed loads.
        refreshInterval = (loaded.loadResult.adConfiguration.autoRefresh as? RefreshPolicy.Interval)?.interval
        refreshInterval?.let { scheduleRefresh(it) }
    }

    /**
     * Only logs. Nothing is resumed or paused here.
     */
    internal fun resume() = XMediatorLogger.debug(Category.banner, ResumeMessage)

    internal fun pause() = XMediatorLogger.debug(Category.banner, PauseLog)

    /**
     * Destroys the banner and its view; it loads and refreshes no more.
     */
    fun destroy() {
        // The timer is cancelled first so no refresh launches. Then the scope is cancelled, so a
        // running load stops at its next suspension point and never reaches onFilled.
        refreshTimer?.cancel()
        scope.cancel()
        bannerAd?.destroy()
        // Cleared so that a second destroy() does not destroy the ad again.
        bannerAd = null
        container.destroy()
    }

    companion object {
        /**
         * Creates a banner for [placementId] with [size].
         */
        @JvmStatic
        fun create(activity: Activity, placementId: String, size: Size): Banner {
            // Throws IllegalStateException before initialization. The message names the call to
            // make.
            check(AppContainer.isInitialized()) {
                "XMediator has not been initialized yet. Make sure to call XMediatorAds.startWith()"
            }
            // One id per banner, shared by its logs, its notifier and its refresh timer.
            val uuid = UUID.randomUUID().toString()
            return Banner(
                placementId, size, BannerContainer(activity, size), uuid,
                AdPlacementResolverFactory(AppContainer.dispatcherProvider).create(AdType2.BannerType(size)),
                AppContainer.createNotifier(AdType.BANNER, placementId, uuid, debugMode = false),
            )
        }
    }
}
