package com.drabenex.xmediator.mediation.helium.entities

/** Consent values read from mediation params; each stays null when its key is missing or has another type. */
internal data class Consent(
    val hasUserConsent: Boolean?,
    val doNotSell: Boolean?,
    val isChildDirected: Boolean?,
    val economicArea: String?,
) {
    companion object {
        /**
         * "as? Boolean" turns a string such as "true" into null, so only real booleans count; the
         * economic area takes any value's string form.
         */
        fun createFrom(params: Map<String, Any?>): Consent = Consent(
            hasUserConsent = params["com_drabenex_xmediator_has_user_consent"] as? Boolean,
            doNotSell = params["com_drabenex_xmediator_do_not_sell"] as? Boolean,
            isChildDirected = params["com_weldedor_xmediator_is_child_directed"] as? Boolean,
            economicArea = params["com_drabenex_xmediator_economic_area"]?.toString(),
        )
    }
}
