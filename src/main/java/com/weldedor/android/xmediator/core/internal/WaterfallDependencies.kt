/*
 * Groups the thirteen collaborators a waterfall run uses into one object, so they travel as a
 * single constructor argument. cacheRepository is the only nullable member, so code using it must
 * handle its absence.
 */
package com.weldedor.android.xmediator.core.internal

internal class WaterfallDependencies(
    val waterfallRepository: AdResponseProcessor,
    val dispatchers: CoroutineDispatchers,
    val timeProvider: TimeProvider,
    val statsRepository: BidderContext,
    val appDetails: AppDetails,
    val deviceProvider: DeviceProvider,
    val userPropertiesService: UserPropertiesStore,
    val appStatusProvider: AppStatusProvider,
    val cmpEnrichedConsentRepository: CmpConsentRepository,
    val globalStatsReporter: GlobalStatsReporter,
    val adCacheServiceFactory: AdCacheRegistry,
    val cacheRepository: CacheRepository2?,
    val discardedCachedInstancesRepository: DiscardedInstancesRepository
)
