/*
 * Converts Chartboost impression data into the mediator's impression info and reads impression
 * JSON fields, returning null instead of throwing when a field cannot be read.
 */
package com.drabenex.xmediator.mediation.helium.utils

import com.chartboost.chartboostmediationsdk.ChartboostMediationImpressionData
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import org.json.JSONObject

internal fun ChartboostMediationImpressionData.toAdapterImpressionInfo(): AdapterImpressionInfo {
    // Revenue is multiplied by 1000 as a Float, so 0.002 gives about 2.0; missing revenue gives 0.
    val ecpm = (this.ilrdInfo.adRevenue ?: 0.0).toFloat() * 1000
    // Without a network name the map is empty.
    val reportedSubnetwork = this.ilrdInfo.networkName?.let { mapOf(
        "reported_sub_network" to it) } ?: emptyMap()
    return AdapterImpressionInfo(ecpm, reportedSubnetwork)
}

/**
 * JSONObject.get throws for a missing key, and runCatching turns that into null.
 */
private fun JSONObject.safeGetAsString(field: String) =
    runCatching { get(field).toString() }.getOrNull()

internal val JSONObject.impressionId: String?
    get() = safeGetAsString("impression_id")

internal val JSONObject.networkName: String?
    get() = safeGetAsString("network_name")

/**
 * A present but non-numeric value yields null here.
 */
internal val JSONObject.adRevenue: Double?
    get() = safeGetAsString("ad_revenue")?.toDoubleOrNull()
