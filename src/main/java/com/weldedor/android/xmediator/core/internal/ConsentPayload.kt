/*
 * Serializes a consent snapshot with Gson under snake_case keys, with every field nullable so a
 * missing signal stays null. Instances come from fromCmpConsent, which copies the fields out of a
 * ConsentState.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal class ConsentPayload(
        @SerializedName("has_user_consent") private val hasUserConsent: Boolean?,
        @SerializedName("do_not_sell") private val doNotSell: Boolean?,
        @SerializedName("gdpr_applies") private val gdprApplies: Int?,
        @SerializedName("consent_string") private val consentString: String?,
        @SerializedName("us_privacy_string") private val usPrivacyString: String?,
        @SerializedName("is_child_directed") private val isChildDirected: Boolean?,
        @SerializedName("additional_consent_string") private val additionalConsentString: String?
) {

        internal companion object {
                /**
                 * Mixes two sources: user consent, do-not-sell and child-directed flags come from
                 * consentInformation, while gdpr, consent strings and additional consent come from
                 * the CMP data.
                 */
                internal fun fromCmpConsent(cmpEnrichedConsent: ConsentState): ConsentPayload =
                                ConsentPayload(
                                                cmpEnrichedConsent.consentInformation.hasUserConsent,
                                                cmpEnrichedConsent.consentInformation.doNotSell,
                                                cmpEnrichedConsent.data.gdprApplies,
                                                cmpEnrichedConsent.data.tcString,
                                                cmpEnrichedConsent.data.usPrivacyString,
                                                cmpEnrichedConsent.consentInformation.isChildDirected,
                                                cmpEnrichedConsent.data.acString
                                )
        }
}
