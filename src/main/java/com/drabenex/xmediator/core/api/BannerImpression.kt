package com.drabenex.xmediator.core.api

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.getNetworkName
import com.weldedor.android.xmediator.core.internal.InternalLoadResult

/**
 * Whether the banner's impression comes from the network's own callback instead of the SDK's
 * viewability tracking.
 */
internal fun useNetworkCallback(loadResult: InternalLoadResult): Boolean =
    XMediatorToggles.trackNetworkSdkBannerImpressionEnabled(getNetworkName(loadResult))
