/*
 * Holds shared services and builds a BannerAdapterFactory for a given network. Each factory
 * receives the same dispatchers, repositories, time, IFA and user-property services.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.InitializableNetwork

internal class DependencyHolder(
    val coroutineDispatchers: CoroutineDispatchers,
    statsRepository: StatsProvider,
    consentRepository: CmpConsentRepository,
    val timeProvider: TimeProvider,
    val xIfaProvider: XIfaProvider,
    userPropertiesService: UserPropertiesServiceWrapper,
) {
    /**
     * The constructor arguments are stored under narrower types, so these three fields expose only
     * SessionRepository, ConsentRepository2 and UserPropertiesStore to callers and factories.
     */
    val statsRepository: SessionRepository = statsRepository
    val consentRepository: ConsentRepository2 = consentRepository
    val userPropertiesService: UserPropertiesStore = userPropertiesService

    /** Wraps a network created by class name, with the services its adapters need. */
    fun createBannerWrapper(network: InitializableNetwork) = BannerAdapterFactory(
        network, coroutineDispatchers, statsRepository, consentRepository, timeProvider, xIfaProvider, userPropertiesService
    )
}
