/*
 * Creates one network's banner, interstitial and rewarded adapters, merging the current consent
 * parameters and the adapter toggles into the caller's parameters, and initializes that network
 * while keeping concurrent callers on a single run. The three create methods reject any network
 * that is not a MediationNetwork with UnsupportedType. initializeNetwork builds the partner
 * parameters and asks the network whether it is already initialized. It then returns a stored
 * earlier failure, or starts or joins one shared initialization job. initResult and initJob are
 * shared by all callers and guarded by the mutex.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InitializableNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.XMediatorToggles
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class BannerAdapterFactory(
    private val initializableNetwork: InitializableNetwork,
    private val coroutineDispatchers: CoroutineDispatchers,
    private val statsRepository: SessionRepository,
    private val consentRepository: ConsentRepository2,
    private val timeProvider: TimeProvider,
    private val xIfaProvider: XIfaProvider,
    private val userPropertiesService: UserPropertiesStore
) {
    val network: InitializableNetwork get() = initializableNetwork

    /**
     * Contributes the xifa entry only while the toggle is on; otherwise xIfaProvider is not called
     * and an empty map is merged.
     */
    private suspend fun loadXifaParams(): Map<String, Any> {
        if (XMediatorToggles.xifaInAdapterEnabled) {
            val userId = xIfaProvider.fetch()
            return mapOf("xifa" to userId)
        }
        return emptyMap()
    }

    suspend fun loadBannerAdapter(
        size: Banner.Size,
        adapterParams: Map<String, Any>,
        applicationContext: Application,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, BannerAdapter> {

        // Smart-cast gate: only a MediationNetwork can create adapters, and other network types
        // fail before consent is read.
        if (initializableNetwork !is MediationNetwork) return error(AdapterLoadError.UnsupportedType)

        // Consent is read on each call, so every adapter gets the consent current at its load
        // time.
        return initializableNetwork.createBannerAdapter(
            bannerSize = BannerSize.from(size),
            adapterParameters = adapterParams
                .withConsentParams(consentRepository.getConsent())
                .withAdapterToggles(),
            applicationContext = applicationContext,
            activity = activity
        )
    }

    suspend fun loadInterstitialAdapter(
        adapterParams: Map<String, Any>,
        application: Application,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, InterstitialAdapter> {

        // Same gate and parameter pipeline as loadBannerAdapter, without a size.
        if (initializableNetwork !is MediationNetwork) return error(AdapterLoadError.UnsupportedType)

        return initializableNetwork.createInterstitialAdapter(
            adapterParameters = adapterParams
                .withConsentParams(consentRepository.getConsent())
                .withAdapterToggles(),
            applicationContext = application,
            activity = activity
        )
    }

    suspend fun loadRewardedAdapter(
        adapterParams: Map<String, Any>,
        application: Application,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, RewardedAdapter> {

        // Same gate and parameter pipeline as loadBannerAdapter, without a size.
        if (initializableNetwork !is MediationNetwork) return error(AdapterLoadError.UnsupportedType)

        return initializableNetwork.createRewardedAdapter(
            adapterParameters = adapterParams
                .withConsentParams(consentRepository.getConsent())
                .withAdapterToggles(),
            applicationContext = application,
            activity = activity
        )
    }

    /**
     * Written inside the launched job and read only after join; stays uninitialized until a job
     * has run.
     */
    private lateinit var initResult: Either<AdapterLoadError, Unit>
    /**
     * The single initialization run; a new one is launched only when none exists or the previous
     * one is no longer active.
     */
    private lateinit var initJob: Job
    private val mutex = Mutex()

    suspend fun initializeNetwork(
        partnerDto: InitPartnerDto,
        application: Application,
        activity: WeakReference<Activity>,
    ): Either<AdapterLoadError, Unit> {
        val partnerWithConsent = partnerDto.copy(
            params = partnerDto.params.withConsentParams(consentRepository.getConsent())
        )
        // Adds the user id under "adapter_user_id" only when it is non-null; with null the
        // consent-only parameters are used unchanged.
        val userId = userPropertiesService.getUserProperties().userId
        val partner = if (userId != null) {
            partnerWithConsent.copy(
                params = partnerWithConsent.params.toMutableMap().apply { put("adapter_user_id", userId) }
            )
        } else {
            partnerWithConsent
        }

        // A network that reports itself initialized returns success at once, and an error from
        // this check is returned without attempting initialization.
        when (val isInitialized = initializableNetwork.isInitialized(
            partner.params.withAdapterToggles(),
            application
        )) {
            is Either.Error -> return error(isInitialized.error)
            is Either.Success -> if (isInitialized.value) return success(Unit)
        }

        // A previous failed initialization is returned as is
        if (this::initResult.isInitialized && initResult is Either.Error) {
            return initResult
        }

        // Check and launch happen together under the lock, so two callers arriving at once share
        // one job instead of calling initialize twice.
        mutex.withLock {
            if (!this::initJob.isInitialized || !initJob.isActive) {
                // Runs in a new scope with no parent job on the main dispatcher, so cancelling a
                // caller's coroutine does not cancel the initialization; xifa parameters are
                // loaded inside the job.
                initJob = CoroutineScope(coroutineDispatchers.main).launch {
                    initResult = initializableNetwork.initialize(
                        (partner.params + loadXifaParams()).withAdapterToggles(),
                        application,
                        activity
                    )
                }
            }
        }
        // Joined outside the lock so waiting callers do not hold the mutex; after join, initResult
        // holds this run's result.
        initJob.join()

        return initResult
    }
}
