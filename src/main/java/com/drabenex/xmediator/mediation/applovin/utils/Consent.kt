/*
 * Reads AppLovin consent-resolver settings from an adapter parameter map. When the vendor id
 * resolves to a known consent value, it passes that value to AppLovin's privacy settings and logs
 * what was done.
 */
package com.drabenex.xmediator.mediation.applovin.utils

import android.content.Context
import com.applovin.sdk.AppLovinPrivacySettings
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.api.ConsentUtils

internal object Consent {
    private const val adapterConsentResolverKey = "adapter_consent_resolver"
    private const val acVendorIdKey = "ac_vendor_id"

    /**
     * A missing key or a non-Boolean value counts as disabled.
     */
    internal fun Map<String, *>.isConsentResolverEnabled() = this[adapterConsentResolverKey] as? Boolean ?: false

    /**
     * Only a String that parses as an Int yields an id: "42" gives 42, while "abc" or a numeric
     * value gives null.
     */
    private fun Map<String, *>.getVendorId() = (this[acVendorIdKey] as? String)?.toIntOrNull()

    internal fun updateConsentResolver(
        params: Map<String, *>,
        context: Context,
        category: Category,
    ) {
        val message = StringBuilder("Setting setHasUserConsent of vendorId:")
        params.getVendorId()?.let { vendorId ->
            message.append(" $vendorId")
            val hasConsent = ConsentUtils.hasAcConsent(vendorId)
            // A null answer leaves AppLovin untouched, so the log ends after the vendor id.
            if (hasConsent != null) {
                message.append(" with value: $hasConsent")
                AppLovinPrivacySettings.setHasUserConsent(hasConsent, context)
            }
        }
        // The log is written on every call, even when no vendor id was found.
        XMediatorLogger.debug(category) { message.toString() }
    }
}
