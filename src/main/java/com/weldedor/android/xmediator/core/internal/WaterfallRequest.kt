/*
 * Holds everything gathered for one waterfall request on a placement in read-only fields. That
 * covers session and test flags, ad type, bid results, stats, app, device, user, consent and cache
 * state. As a data class it has value equality and copy. lifecycleId, bannerSize, sessionScope and
 * cachesState may be null, so consumers must allow for them being missing.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

internal data class WaterfallRequest(
    val sessionId: String,
    val test: Boolean,
    val verbose: Boolean,
    val type: AdType,
    val placementId: String,
    val lifecycleId: String?,
    val customProperties: CustomProperties,
    val bidResults: AdRequest2,
    val stats: Map<String, Any>,
    val bannerSize: Banner.Size?,
    val appDetails: AppDetails,
    val device: DeviceInfo,
    val userProperties: UserProperties,
    val appStatus: AppStatus,
    val consent: ConsentState,
    val globalStatsReport: GlobalStatsReport,
    val sessionScope: SessionScope?,
    val cachesState: CachesState?,
)
