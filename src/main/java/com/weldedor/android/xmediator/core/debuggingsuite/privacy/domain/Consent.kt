package com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain

import com.drabenex.xmediator.core.api.entities.ConsentInformation

/**
 * The consent that the SDK sends: the IAB values a CMP stored, and what the app set.
 */
internal data class Consent(
    val gdprApplies: Int?,
    val tcString: String?,
    val acString: String?,
    val usPrivacyString: String?,
    val consentInformation: ConsentInformation,
)

/**
 * How the networks of the init answer stand with the CMP's consent: networks with no vendor id the
 * CMP can answer for, and networks whose TCF or additional-consent vendor is not granted.
 */
internal sealed class NetworksConsent {
    /**
     * Given when init has not succeeded or the CMP stored neither a TC string nor an AC string.
     */
    object NotAvailable : NetworksConsent()

    /**
     * A network in unavailableNetworks has no usable id, so it is never in either not-granted
     * list.
     */
    data class Success(
        val unavailableNetworks: List<String>,
        val tcfNotGrantedNetworks: List<String>,
        val acNotGrantedNetworks: List<String>,
    ) : NetworksConsent()
}
