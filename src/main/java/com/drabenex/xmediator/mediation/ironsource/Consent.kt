package com.drabenex.xmediator.mediation.ironsource

/** Consent values read from mediation params; each stays null when its key is missing or has another type. */
data class Consent(
    val hasUserConsent: Boolean?,
    val doNotSell: Boolean?,
    val isChildDirected: Boolean?,
) {
    companion object {
        /**
         * Process-wide and shared by every createFrom call; null means not read yet.
         */
        internal var isConsentResolverEnabled: Boolean? = null
        internal var acVendorId: Int? = null

        fun createFrom(params: Map<String, Any?>): Consent {
            // Resolved once, from the first params that are seen
            if (isConsentResolverEnabled == null) {
                // A missing or non-boolean value fixes it to false; later params never change it.
                isConsentResolverEnabled = params["adapter_consent_resolver"] as? Boolean ?: false
            }
            // A missing or non-numeric vendor id leaves this null, so a later call tries again.
            if (acVendorId == null) {
                // Only a String is parsed: "12" gives 12, while an Int value leaves it null.
                acVendorId = (params["ac_vendor_id"] as? String)?.toIntOrNull()
            }
            return Consent(
                hasUserConsent = params["com_drabenex_xmediator_has_user_consent"] as? Boolean,
                doNotSell = params["com_drabenex_xmediator_do_not_sell"] as? Boolean,
                isChildDirected = params["com_weldedor_xmediator_is_child_directed"] as? Boolean,
            )
        }
    }
}
