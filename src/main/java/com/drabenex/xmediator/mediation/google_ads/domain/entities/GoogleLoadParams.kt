/*
 * Turns the untyped params of a Google waterfall instance into GoogleLoadParams; the client-bid
 * path builds the same type directly from a bid slot.
 */
package com.drabenex.xmediator.mediation.google_ads.domain.entities

import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration
import com.drabenex.xmediator.core.domain.consent.EconomicArea
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.XMediatorToggles

/**
 * Only adunitId, mediationName and consent lack defaults, so a bid can build an instance from just
 * those three.
 */
data class GoogleLoadParams(
    val adunitId: String,
    val mediationName: String,
    val consent: ConsentConfiguration,
    val auctionId: String? = null,
    val adStringUrl: String? = null,
    val adString: String? = null,
    val useImpressionEcpm: Boolean = false,
    val useReportedEcpm: Boolean = false,
    val customTargeting: Map<String, String>? = null,
    val blockDescendantsFocusability: Boolean = false,
    val loadWithActivity: Boolean = false,
) {
    companion object {
        /** Fails with InvalidConfiguration only when "adunit_id" is missing or blank. */
        fun createFrom(params: Map<String, Any?>): Either<AdapterLoadError, GoogleLoadParams> {
            // toString accepts any value type, so a numeric id 123 becomes "123".
            val adunitId = params["adunit_id"]?.toString()
            // Blank covers both empty and whitespace-only ids.
            if (adunitId.isNullOrBlank()) return error(AdapterLoadError.InvalidConfiguration)
            // The flags useImpressionEcpm, useReportedEcpm and loadWithActivity are on whenever
            // their key is present, whatever its value, so even false turns them on. Consent
            // fields are kept only when they are real Booleans; the string "true" gives null.
            // Custom targeting keys and values are turned into strings, and a non-map value leaves
            // it null. Focusability comes from a global toggle, not the params. mediationName
            // defaults to "XMediator".
            return success(
                GoogleLoadParams(
                    adunitId = adunitId,
                    mediationName = params["mediation_name"]?.toString() ?: "XMediator",
                    consent = ConsentConfiguration(
                        hasUserConsent = params["com_drabenex_xmediator_has_user_consent"] as? Boolean,
                        doNotSell = params["com_drabenex_xmediator_do_not_sell"] as? Boolean,
                        isChildDirected = params["com_weldedor_xmediator_is_child_directed"] as? Boolean,
                        economicArea = params["com_drabenex_xmediator_economic_area"]?.toString()?.let(::EconomicArea),
                    ),
                    auctionId = params["auction_id"]?.toString(),
                    adStringUrl = params["ad_string_url"]?.toString(),
                    adString = params["ad_string"]?.toString(),
                    useImpressionEcpm = params.containsKey("adapter_google_use_impression_ecpm"),
                    useReportedEcpm = params.containsKey("adapter_google_use_reported_ecpm"),
                    customTargeting = (params["custom_targeting"] as? Map<*, *>)
                        ?.entries?.associate { (key, value) -> key.toString() to value.toString() },
                    blockDescendantsFocusability = XMediatorToggles.isBannerBlockDescendantsFocusabilityEnabled,
                    loadWithActivity = params.containsKey("adapter_google_load_with_activity"),
                )
            )
        }
    }
}
