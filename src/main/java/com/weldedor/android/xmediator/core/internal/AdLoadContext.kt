/*
 * Groups the factories, time provider, identifier, ad type and nullable banner size into one
 * read-only holder passed around as a unit.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

internal class AdLoadContext(
    val adapterLoaderFactory: AdRequestFactory,
    val adInstanceCacheServiceFactory: AdCacheRegistry,
    val timeMeasurementTimeProvider: TimeProvider,
    val uuid: String,
    val adType: AdType,
    val size: Banner.Size?,
)
