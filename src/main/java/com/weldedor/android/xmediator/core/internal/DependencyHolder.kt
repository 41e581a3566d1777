package com.weldedor.android.xmediator.core.internal

/**
 * Takes concrete implementations but exposes some only through narrower interfaces, so holders see
 * just those contracts.
 */
internal class DependencyHolder(
    val coroutineDispatchers: CoroutineDispatchers,
    statsRepository: StatsProvider,
    consentRepository: CmpConsentRepository,
    val timeProvider: TimeProvider,
    val xIfaProvider: UserIdProvider,
    userPropertiesService: UserPropertiesServiceWrapper,
) {
    val statsRepository: SessionRepository = statsRepository
    val consentRepository: ConsentRepository = consentRepository
    val userPropertiesService: UserPropertiesService = userPropertiesService
}
