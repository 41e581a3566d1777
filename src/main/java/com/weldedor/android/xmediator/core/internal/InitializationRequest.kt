/*
 * Groups the session, flags, user, placement, app, device, consent and stats data sent by an
 * initialization call. The session id and the placement ids may be null.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.UserProperties

internal data class InitializationRequest (
    val sessionId: String?,
    val test: Boolean,
    val verbose: Boolean,
    val userProperties: UserProperties,
    val placementIds: Set<String>?,
    val appDetails: AppDetails,
    val device: DeviceInfo,
    val appStatus: AppStatus,
    val consent: ConsentState,
    val globalStatsReport: GlobalStatsReport
)
