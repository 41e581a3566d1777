/*
 * Builds a Consent from a mediation parameter map. Each privacy flag is kept only when its value
 * is a Boolean, otherwise it becomes null. Two settings are stored once in the companion and
 * shared by every later call in the process.
 */
package com.drabenex.xmediator.mediation.mintegral

data class Consent(
    val hasUserConsent: Boolean?,
    val doNotSell: Boolean?,
    val isChildDirected: Boolean?,
    val economicArea: String?,
) {
    companion object {
        /**
         * Once set to a non-null value, this field is never reset here.
         * isConsentResolverEnabled(params) always yields a Boolean, so the first call fixes this
         * field.
         */
        internal var isConsentResolverEnabled: Boolean? = null
        internal var tcfVendorId: Int? = null

        fun createFrom(params: Map<String, Any?>): Consent {
            // Resolved once, from the first params that are seen
            if (isConsentResolverEnabled == null) {
                isConsentResolverEnabled = isConsentResolverEnabled(params)
            }

            if (tcfVendorId == null) {
                // This stays null while the parameter is absent or unparsable, so each call
                // retries until some params carry a valid id.
                tcfVendorId = getVendorId(params)
            }

            val hasUserConsent = params["com_drabenex_xmediator_has_user_consent"] as? Boolean
            val doNotSell = params["com_drabenex_xmediator_do_not_sell"] as? Boolean
            val isChildDirected = params["com_weldedor_xmediator_is_child_directed"] as? Boolean
            // Any value type is accepted and stringified. The Boolean fields above are not.
            val economicArea = params["com_drabenex_xmediator_economic_area"]?.toString()

            return Consent(
                hasUserConsent = hasUserConsent,
                doNotSell = doNotSell,
                isChildDirected = isChildDirected,
                economicArea = economicArea,
            )
        }

        private fun getVendorId(params: Map<String, Any?>): Int? =
            params["tcf_vendor_id"]?.let { it as? String }?.toIntOrNull()

        private fun isConsentResolverEnabled(params: Map<String, Any?>) =
            params["adapter_consent_resolver"] as? Boolean ?: false
    }
}
