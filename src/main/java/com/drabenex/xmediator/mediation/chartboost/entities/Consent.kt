package com.drabenex.xmediator.mediation.chartboost.entities

/** Consent values read from mediation params; each stays null when its key is missing or has another type. */
internal data class Consent(
    val hasUserConsent: Boolean?,
    val doNotSell: Boolean?,
    val isChildDirected: Boolean?,
) {
    companion object {
        private var consentResolverEnabled: Boolean? = null
        internal var acVendorId: Int? = null

        fun isConsentResolverEnabled(): Boolean? = consentResolverEnabled

        fun createFrom(params: Map<String, *>?): Consent {
            // Resolved once, from the first params that are seen
            if (consentResolverEnabled == null && params != null) {
                consentResolverEnabled = params["adapter_consent_resolver"] as? Boolean ?: false
            }
            // A missing or non-numeric vendor id leaves this null, so a later call tries again.
            if (acVendorId == null) {
                acVendorId = (params?.get("ac_vendor_id") as? String)?.toIntOrNull()
            }
            return Consent(
                hasUserConsent = params?.get("com_drabenex_xmediator_has_user_consent") as? Boolean,
                doNotSell = params?.get("com_drabenex_xmediator_do_not_sell") as? Boolean,
                isChildDirected = params?.get("com_weldedor_xmediator_is_child_directed") as? Boolean,
            )
        }
    }
}
