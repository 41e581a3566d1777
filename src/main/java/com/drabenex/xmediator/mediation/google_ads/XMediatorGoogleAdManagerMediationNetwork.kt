package com.drabenex.xmediator.mediation.google_ads

import com.google.android.gms.ads.admanager.AdManagerAdRequest

/**
 * A null map leaves the builder unchanged; each entry is added in iteration order.
 */
fun AdManagerAdRequest.Builder.addCustomTargeting(
    customTargeting: Map<String, String>?
) = apply {
    customTargeting?.forEach { (key, value) -> addCustomTargeting(key, value) }
}
