/*
 * BannerAd wraps one loaded banner's adapter and load result, attaches load and show listeners to
 * the adapter, and drives impression reporting. start() picks one of two impression paths from a
 * toggle. One path creates an impression notifier from a factory and starts it against the
 * viewable. The other fills in a session impression tracker and launches tracking and timeout
 * coroutines whose results arrive through a callback. Both paths keep state in impressionNotifier
 * and impressionTracker, which release() stops and clears; start() calls release() before building
 * new tracking, and destroy() detaches the adapter, then releases.
 */
package com.weldedor.android.xmediator.core.banner

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.api.useNetworkCallback
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.getNetworkName
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.internal.AdNotifierProvider
import com.weldedor.android.xmediator.core.internal.AdNotifierService
import com.weldedor.android.xmediator.core.internal.AdRequestController
import com.weldedor.android.xmediator.core.internal.AutorefreshLoadListener
import com.weldedor.android.xmediator.core.internal.BannerEvent
import com.weldedor.android.xmediator.core.internal.BannerImpressionTracker
import com.weldedor.android.xmediator.core.internal.BannerShowListener
import com.weldedor.android.xmediator.core.internal.ImpressionNotifierDelegate
import com.weldedor.android.xmediator.core.internal.ImpressionNotifierFactory
import com.weldedor.android.xmediator.core.internal.ImpressionNotifierFactoryImpl
import com.weldedor.android.xmediator.core.internal.ImpressionTrackerFactory
import com.weldedor.android.xmediator.core.internal.ImpressionTrackingLogger
import com.weldedor.android.xmediator.core.internal.InternalLoadResult
import com.weldedor.android.xmediator.core.internal.LoadResultHolder
import com.weldedor.android.xmediator.core.internal.SessionFactory
import com.weldedor.android.xmediator.core.internal.UuidGenerator
import com.weldedor.android.xmediator.core.internal.Viewable
import com.weldedor.android.xmediator.core.internal.ViewabilityConfigState
import com.weldedor.android.xmediator.core.internal.ViewabilityConfiguration
import com.weldedor.android.xmediator.core.internal.toAdInfo
import kotlinx.coroutines.launch

/**
 * Holds the banner, its adapter and the load result for the whole display lifetime; the
 * adNotifier, tracker session and listeners are built once per instance.
 */
@Suppress("TooManyFunctions")
internal class BannerAd(
    internal val banner: Banner,
    adapter: BannerAdapter,
    private val viewable: Viewable?,
    private val loadResult: InternalLoadResult,
    private val adTypeLogger: AdTypeLogger,
    adNotifierProvider: AdNotifierProvider,
    notifierService: AdNotifierService,
    impressionTrackerFactory: ImpressionTrackerFactory = SessionFactory(),
    private val impressionNotifierFactory: ImpressionNotifierFactory = ImpressionNotifierFactoryImpl(adTypeLogger),
) {

    var listener: Banner.Listener?
        get() = banner.listener
        set(value) {
            banner.listener = value
        }

    internal var adapter: BannerAdapter = adapter
        set(value) {
            field = value
        }

    /**
     * The setter also pushes the value to the current impressionNotifier, if any, so a running
     * notifier keeps the same ad space; with no notifier it is only stored here.
     */
    var adSpace: String? = null
        set(value) {
            field = value
            impressionNotifier?.adSpace = value
        }

    /**
     * Only set in the toggle branch of start(); release() clears it back to null.
     */
    internal var impressionNotifier: AdRequestController? = null

    /**
     * Created once from the banner's uuid; when the factory gives null, the tracker path of
     * start() does nothing after its checks.
     */
    private val impressionTracker: BannerImpressionTracker? =
        impressionTrackerFactory.createSession(banner.uuid)

    /**
     * Built from the load result; start() stamps timeToLoad and loadTime on it, and impressions
     * and impression errors are reported through it.
     */
    internal val adNotifier = adNotifierProvider.provide(LoadResultHolder(loadResult))

    /**
     * Reads listener at call time, so a listener swapped after start() still gets the notifier's
     * impressions.
     */
    private val impressionNotifierListener = object : ImpressionNotifierDelegate {
        override fun notifyImpression(data: ImpressionData) {
            listener?.onImpression(data)
        }
    }

    init {
        val networkName = getNetworkName(loadResult)

        // Only for networks with this toggle on does the adapter's loadListener change; destroy()
        // checks the same toggle to decide whether the adapter may be kept.
        if (XMediatorToggles.autorefreshNetworkSdkEnabled(networkName)) {
            adapter.loadListener =
                AutorefreshLoadListener(
                    banner,
                    adapter,
                    loadResult,
                    adTypeLogger,
                    notifierService,
                    UuidGenerator()
                )
        }
    }

    @Suppress("LongMethod")
    fun start(perceivedLoad: Long?) {
        // With the delay toggle on, onLoaded is not sent from here.
        if (!XMediatorToggles.isAdRepositoryDelayBannerConsume) {
            listener?.onLoaded(loadResult.toAdInfo())
        }
        adapter.showListener =
            BannerShowListener(banner, this, loadResult, adTypeLogger)
        // perceivedLoad is stored as given, null included; loadTime is the notifier clock's
        // current time.
        adNotifier.timeToLoad = perceivedLoad
        adNotifier.loadTime = adNotifier.clock.now()

        if (XMediatorToggles.bannerNetworkMissingImpression) {
            val adNotifier = adNotifier
            // Stops any tracker jobs and the previous notifier first, so at most one impression
            // notifier is held at a time.
            release()
            val impressionNotifier = impressionNotifierFactory.create(
                banner.uuid,
                loadResult,
                adNotifier,
            )
            this.impressionNotifier = impressionNotifier

            val viewable = viewable

            // With no viewable the new notifier stays stored but is never started.
            if (viewable == null) {
                XMediatorLogger.warning(Category.banner) { "Viewable is null" }
            } else {
                // The notifier's adSpace property gets the banner's value, while start() receives
                // this class's own adSpace field.
                impressionNotifier?.adSpace = banner.adSpace
                impressionNotifier?.start(
                    viewable,
                    impressionNotifierListener,
                    adSpace,
                    adapter.networkImpressionAware
                )
            }
        } else {
            adSpace = banner.adSpace
            val networkDrivenViewability =
                useNetworkCallback(loadResult) && adapter.networkImpressionAware
            // When the network reports impressions itself, the method returns before release(), so
            // no tracker is started and nothing running is stopped here.
            if (networkDrivenViewability) return

            XMediatorLogger.debug(Category.banner) { "Banner viewability enabled" }
            release()

            val configuration = loadResult.viewabilityConfiguration
            if (configuration == null) {
                XMediatorLogger.warning(Category.banner) {
                    "Banner viewability config is null, using default."
                }
            }
            // A missing configuration falls back to the default, and the tracker runs with it.
            val config = configuration ?: ViewabilityConfiguration.DEFAULT
            val viewable = viewable
            if (viewable == null) {
                XMediatorLogger.warning(Category.banner) { "Viewable is null" }
                return
            }
            impressionTracker?.let { bannerTracker ->
                bannerTracker.apply {
                    val configState = ViewabilityConfigState(config)
                    XMediatorLogger.debug(
                        Category.banner,
                        ImpressionTrackingLogger(this, configState)
                    )
                    this.viewable = viewable
                    this.config = config
                    // RefreshedResult logs and reports an impression with no network info; a
                    // BannerEventTypes result logs a warning and, with the error toggle on, marks
                    // the ad unit ready and then reports ShowFailed with the result's code; all
                    // other results are ignored.
                    callback = { result ->
                        when (result) {
                            BannerEvent.RefreshedResult -> {
                                adTypeLogger.log(Level.INFO) {
                                    "Impression result success."
                                }
                                adTypeLogger.log(Level.INFO) {
                                    val networkName = getNetworkName(loadResult)
                                    "(lid:${loadResult.lifecycleId}) Banner Impression - Network: $networkName - AdSpace: $adSpace"
                                }
                                reportImpression(null)
                            }

                            is BannerEvent.BannerEventTypes -> {
                                adTypeLogger.log(Level.WARN) {
                                    "(lid:${loadResult.lifecycleId}) Impression result error: code=${result.code}, message=${result.message}"
                                }
                                if (XMediatorToggles.bannerImpressionErrorEnabled) {
                                    adNotifier.onAdUnitReady(adSpace)
                                    adNotifier.onImpressionError(ShowError.ShowFailed(result.code))
                                }
                            }

                            else -> {}
                        }
                    }
                    // Tracking runs on the main dispatcher and the timeout on the default one;
                    // both jobs are kept so release() can cancel them.
                    trackingJob = coroutineScope.launch(coroutineDispatchers.main) {
                        tracking()
                    }
                    timeoutJob = coroutineScope.launch(coroutineDispatchers.default) {
                        timeout(config)
                    }
                }
            }
        }
    }

    /**
     * Reports the banner's impression, with the network's impression info if it sent one, to the
     * notifier and the listener.
     */
    internal fun reportImpression(info: AdapterImpressionInfo?) {
        // The ad unit is marked ready before the impression is sent. If ImpressionData.from gives
        // null, onImpression is skipped but onNetworkImpression is still sent.
        adNotifier.onAdUnitReady(adSpace)
        adNotifier.onImpression(info)
        ImpressionData.from(
            loadResult.withImpressionInfo(info).toAdInfo(),
            loadResult.placementId,
            adSpace
        )?.let { impressionData ->
            listener?.onImpression(impressionData)
        }
        listener?.onNetworkImpression(loadResult.toAdInfo())
    }

    fun destroy(reuseAdapter: Boolean = false) {
        // The listeners are cleared before any destroy, so later adapter callbacks do not reach
        // this banner.
        adapter.showListener = null
        adapter.loadListener = null
        val networkName = getNetworkName(loadResult)
        // The adapter is kept only when the autorefresh toggle is on for this network and
        // reuseAdapter is true; for example, reuseAdapter false, or the toggle off with
        // reuseAdapter true, destroys it.
        if (!XMediatorToggles.autorefreshNetworkSdkEnabled(networkName) || !reuseAdapter) {
            adapter.destroy()
        }
        release()
    }

    fun release() {
        impressionTracker?.apply {
            // A started session (timeoutJob set) that is not pending sends BannerImpressionEvent
            // to the callback set in start() before its jobs are cancelled.
            if (!isPending && timeoutJob != null) {
                val impressionEvent = BannerEvent.BannerEventTypes.BannerImpressionEvent
                callback?.invoke(impressionEvent)
            }
            // The view timer count is reset to zero so a later session starts counting from
            // nothing.
            viewTimer?.counter = 0L
            timeoutJob?.cancel()
            timeoutJob = null
            trackingJob?.cancel()
            trackingJob = null
        }

        // The notifier is detached from its delegate and its viewability tracker is stopped and
        // dropped before the reference is cleared.
        impressionNotifier?.apply {
            impressionDelegate = null
            viewabilityTracker?.stop()
            viewabilityTracker = null
        }
        impressionNotifier = null
    }
}
