/*
 * Connects the mediation host to the Mintegral SDK. It turns raw parameter maps into init or load
 * params, initializes the SDK after applying consent settings, and builds interstitial, rewarded,
 * banner and server-bidder adapters. Initialization runs from initialize through initMintegral,
 * which applies consent on an IO coroutine and then calls initSDK on the main thread, whose
 * listener resumes the suspended caller. Three pieces of state are shared across calls: the
 * isInitialized flag, the SingleInit record of successful params, and the bidder token cache,
 * which init warms and the server-bidder adapters read.
 */
package com.drabenex.xmediator.mediation.mintegral

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderAdapter
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork
import com.drabenex.xmediator.core.domain.prebid.entities.ServerBidderAdapterResponse
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.mintegral.adapters.CustomAdapterFactory
import com.drabenex.xmediator.mediation.mintegral.utils.BidderTokenProviderCache
import com.drabenex.xmediator.mediation.mintegral.utils.mintegral
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.SDKInitStatusListener
import com.mbridge.msdk.system.MBridgeSDKImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

class XMediatorMintegralMediationNetwork : MediationNetwork, ServerBidderNetwork {
    private val customAdapterFactory = CustomAdapterFactory()
    /**
     * Receives the params of each successful init through wasInitializedWith, and is later asked
     * through isInitializedFor about the params passed to a check.
     */
    private val initOrchestrator = SingleInit()
    private val isInitialized = AtomicBoolean(false)
    internal val bidderTokenProviderCache = BidderTokenProviderCache()
    /**
     * The SupervisorJob keeps one failed child, such as a token fetch, from cancelling other
     * coroutines launched in this scope.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override suspend fun isInitialized(params: Map<String, Any?>, applicationContext: Context): Either<AdapterLoadError, Boolean> {
        // While the flag is false, this check answers false without parsing params, so a bad map
        // cannot turn it into an error.
        if (!isInitialized.get()) {
            return false.success()
        }

        // Once the flag is true, a param map that fails to parse yields that parse error rather
        // than false.
        return when (val either = MintegralInitParams.createFrom(params)) {
            is Either.Error -> either.error.error()
            is Either.Success -> initOrchestrator.isInitializedFor(either.value)
        }
    }

    override suspend fun initialize(params: Map<String, Any?>, applicationContext: Context, activity: WeakReference<Activity>): Either<AdapterLoadError, Unit> =
        when (val either = MintegralInitParams.createFrom(params)) {
            is Either.Error -> either.error.error()
            is Either.Success -> {
                val initParams = either.value
                // The suspend call waits until initMintegral's callback resumes the continuation
                // with either success or an Initialization error.
                wrapCallback(Dispatchers.Main) { continuation ->
                    initMintegral(initParams, applicationContext) { result -> continuation.resume(result) }
                }
            }
        }

    private fun initMintegral(
        initParams: MintegralInitParams,
        applicationContext: Context,
        callback: (Either<AdapterLoadError, Unit>) -> Unit
    ) {
        // The cache gets its context before sdk.init, so the fetch launched from onInitSuccess
        // finds it ready.
        bidderTokenProviderCache.initialize(applicationContext)
        val sdk = MBridgeSDKFactory.getMBridgeSDK()
        // The configuration map is built from appId and appKey on the calling thread and passed
        // through unchanged to initSDK.
        val configuration = sdk.getMBConfigurationMap(initParams.appId, initParams.appKey)

        // The main-thread launch starts only after setupConsent returns, so consent is always
        // applied before sdk.init. Both scopes are standalone and not tied to coroutineScope.
        CoroutineScope(Dispatchers.IO).launch { // consent setup runs off the main thread, the SDK init on the main thread
            setupConsent(applicationContext, sdk, initParams)
            CoroutineScope(Dispatchers.Main).launch {
                initSDK(sdk, configuration, applicationContext, initParams, callback)
            }
        }
    }

    /**
     * On success the callback receives Unit. On failure it receives
     * AdapterLoadError.Initialization, and the SDK's error text goes only to the log.
     */
    internal fun initSDK(
        sdk: MBridgeSDKImpl,
        configuration: MutableMap<String, String>,
        applicationContext: Context,
        initParams: MintegralInitParams,
        callback: (Either<AdapterLoadError, Unit>) -> Unit
    ) {
        sdk.init(configuration, applicationContext.applicationContext, object : SDKInitStatusListener {
            override fun onInitSuccess() {
                // The child-directed status from the init consent is applied once init succeeds.
                // Each adapter creation applies it again from that load's consent.
                setupIsChildDirected(applicationContext, sdk, initParams.consent)
                coroutineScope.launch {
                    // The token fetch runs in the background, so the caller is resumed without
                    // waiting for it. This warms the cache that getServerParams reads.
                    bidderTokenProviderCache.fetchBidderToken()
                }
                // The params that succeeded are recorded so that later isInitialized checks can be
                // compared against them.
                initOrchestrator.wasInitializedWith(initParams)
                callback(Unit.success())
                // This flag is only ever set from the SDK callbacks; isInitialized answers false
                // until the first successful init, regardless of the params given.
                isInitialized.set(true)
                XMediatorLogger.debug(Category.mintegral) {
                    "Init: Success with consent status : ${sdk.getConsentStatus(applicationContext)}"
                }
            }

            override fun onInitFail(error: String) {
                XMediatorLogger.error(Category.mintegral) {
                    "Init: $error"
                }
                // Any init failure maps to the same Initialization error, whatever string the SDK
                // reports.
                callback(AdapterLoadError.Initialization.error())
                // A failed init resets the flag, so a later isInitialized check answers false
                // even after an earlier success.
                isInitialized.set(false)
            }
        })
    }

    /**
     * Parse failure returns the parse error. Otherwise the COPPA status is set from the load
     * consent, and the adapter is built with a custom adapter from the factory, passing false
     * where the rewarded path passes true.
     */
    override suspend fun createInterstitialAdapter(params: Map<String, Any?>, application: Application, activityWeakReference: WeakReference<Activity>): Either<AdapterLoadError, InterstitialAdapter> =
        when (val either = MintegralLoadParams.createFrom(params)) {
            is Either.Error -> either.error.error()
            is Either.Success -> {
                val loadParams = either.value
                val applicationContext = application.applicationContext
                val sdk = MBridgeSDKFactory.getMBridgeSDK()
                setupIsChildDirected(applicationContext, sdk, loadParams.consent)
                MintegralInterstitialAdapter(
                    loadParams,
                    activityWeakReference,
                    customAdapterFactory.create(loadParams, false)
                ).success()
            }
        }

    /**
     * Same flow as the interstitial path, except the factory receives true.
     */
    override suspend fun createRewardedAdapter(params: Map<String, Any?>, application: Application, activityWeakReference: WeakReference<Activity>): Either<AdapterLoadError, RewardedAdapter> =
        when (val either = MintegralLoadParams.createFrom(params)) {
            is Either.Error -> either.error.error()
            is Either.Success -> {
                val loadParams = either.value
                val applicationContext = application.applicationContext
                val sdk = MBridgeSDKFactory.getMBridgeSDK()
                setupIsChildDirected(applicationContext, sdk, loadParams.consent)
                MintegralRewardedAdapter(
                    loadParams,
                    activityWeakReference,
                    customAdapterFactory.create(loadParams, true)
                ).success()
            }
        }

    /**
     * Unlike the other two formats, the banner adapter gets the requested bannerSize and no
     * factory-made custom adapter.
     */
    override suspend fun createBannerAdapter(bannerSize: BannerSize, params: Map<String, Any?>, application: Application, activityWeakReference: WeakReference<Activity>): Either<AdapterLoadError, BannerAdapter> =
        when (val either = MintegralLoadParams.createFrom(params)) {
            is Either.Error -> either.error.error()
            is Either.Success -> {
                val loadParams = either.value
                val applicationContext = application.applicationContext
                val sdk = MBridgeSDKFactory.getMBridgeSDK()
                setupIsChildDirected(applicationContext, sdk, loadParams.consent)
                MintegralBannerAdapter(loadParams, activityWeakReference, bannerSize).success()
            }
        }

    private fun setupConsent(applicationContext: Context, sdk: MBridgeSDKImpl, initParams: MintegralInitParams) {
        // The comparison is written as == true so that a null setting counts as disabled. When the
        // resolver is enabled it takes precedence, and hasUserConsent is ignored.
        if (Consent.isConsentResolverEnabled == true) {
            updateWithConsentResolver(sdk, applicationContext)
        } else {
            val hasUserConsent = initParams.consent.hasUserConsent
            // A null hasUserConsent leaves the SDK's consent status untouched.
            if (hasUserConsent != null) {
                updateHasUserConsent(sdk, applicationContext, hasUserConsent)
            }
        }
        // doNotSell is applied in both branches, independently of how consent was set. When it is
        // null, the do-not-track status is left as it was.
        val doNotSell = initParams.consent.doNotSell
        if (doNotSell != null) sdk.setDoNotTrackStatus(doNotSell)
    }

    private fun updateHasUserConsent(sdk: MBridgeSDKImpl, applicationContext: Context, hasUserConsent: Boolean) {
        // true becomes 1 and false becomes 0.
        sdk.setConsentStatus(applicationContext, if (hasUserConsent) 1 else 0)
    }

    private fun setupIsChildDirected(applicationContext: Context, sdk: MBridgeSDKImpl, consent: Consent) {
        // A null isChildDirected leaves the SDK's COPPA status unchanged, so repeated calls only
        // overwrite it when a value is present.
        if (consent.isChildDirected != null) {
            sdk.setCoppaStatus(applicationContext, consent.isChildDirected)
        }
    }

    private fun updateWithConsentResolver(sdk: MBridgeSDKImpl, applicationContext: Context) {
        // This uses the overload that takes no status value, unlike updateHasUserConsent, which
        // passes an explicit 1 or 0.
        sdk.setConsentStatus(applicationContext)
        XMediatorLogger.debug(Category.mintegral) { "Init: Consent status set by consent resolver" }
    }

    /**
     * All three server-bidder formats return the same kind of adapter. Each call creates a new
     * object, but every one reads the same bidderTokenProviderCache.
     */
    override fun createInterstitialServerBidderAdapter(): Either<AdapterLoadError, ServerBidderAdapter> {
        return createServerBidderAdapter().success()
    }

    override fun createVideoServerBidderAdapter(): Either<AdapterLoadError, ServerBidderAdapter> {
        return createServerBidderAdapter().success()
    }

    override fun createBannerServerBidderAdapter(): Either<AdapterLoadError, ServerBidderAdapter> {
        return createServerBidderAdapter().success()
    }

    private fun createServerBidderAdapter(): ServerBidderAdapter =
        object : ServerBidderAdapter {
            override suspend fun getServerParams(): Either<AdapterLoadError, ServerBidderAdapterResponse> {
                // This suspends on the shared cache. The result is not kept, so each call to
                // getServerParams fetches again through the cache.
                val bidderToken = bidderTokenProviderCache.fetchBidderToken()

                // A null token becomes an Initialization error, so no bidding params are returned
                // without a token.
                return if (bidderToken == null) {
                    AdapterLoadError.Initialization.error()
                } else {
                    // The server params carry the token under buyer_uid and a fixed sdk_version
                    // string.
                    ServerBidderAdapterResponse(mapOf("buyer_uid" to bidderToken, "sdk_version" to "MAL_16.9.31")).success()
                }
            }
        }
}
