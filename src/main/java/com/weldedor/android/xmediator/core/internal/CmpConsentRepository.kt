/*
 * Builds ConsentState snapshots that combine consent information from consentInformationRepository
 * with CMP consent strings. getConsent suspends and uses loadInformation, while currentConsent
 * uses currentInformation. Both share resolveConsentData, where two toggles decide whether strings
 * are read at all and whether they come from consentResolver or straight from IAB keys in
 * SharedPreferences.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.drabenex.xmediator.core.utils.XMediatorToggles

internal class CmpConsentRepository(
    context: Application,
    private val consentInformationRepository: ConsentRepository,
    consentResolver: ConsentRepository3,
) : ConsentRepository2, ContextHolder {

    override val context: Context = context

    private val consentResolver: ConsentRepository3 = consentResolver

    /**
     * Lazy, so preferences are obtained only the first time the resolver is off and consent
     * strings are on; this holder is passed to SharedPreferencesProvider.
     */
    private val preferences: Lazy<SharedPreferences> = lazy(SharedPreferencesProvider(this))

    override suspend fun getConsent(): ConsentState {
        val consentData = resolveConsentData()
        return ConsentState(
            consentInformation = consentInformationRepository.loadInformation(),
            data = consentData,
            economicArea = consentInformationRepository.economicArea(),
            cmpAutomationResult = consentInformationRepository.cmpAutomationResult()
        )
    }

    override fun currentConsent(): ConsentState {
        val consentData = resolveConsentData()
        return ConsentState(
            consentInformation = consentInformationRepository.currentInformation(),
            data = consentData,
            economicArea = consentInformationRepository.economicArea(),
            cmpAutomationResult = consentInformationRepository.cmpAutomationResult()
        )
    }

    @Suppress("MagicNumber")
    private fun resolveConsentData(): CmpConsent {
        // With the string toggle off, all four fields are null whichever source toggle is set.
        return if (XMediatorToggles.isConsentResolverEnabled()) {
            if (XMediatorToggles.isCMPConsentStringEnabled()) {
                // Negative gdprApplies values become null: -1 gives null, while 0 and 1 are kept.
                CmpConsent(
                    gdprApplies = consentResolver.readGdprApplies().takeIf { it >= 0 },
                    tcString = consentResolver.readTcString(),
                    usPrivacyString = consentResolver.readUspString(),
                    acString = consentResolver.readAcString(),
                )
            } else {
                CmpConsent(null, null, null, null)
            }
        } else {
            if (XMediatorToggles.isCMPConsentStringEnabled()) {
                // In preferences mode, -1 is the missing-key default and is mapped to null, and
                // acString is always null.
                CmpConsent(
                    gdprApplies = preferences.value.getInt("IABTCF_gdprApplies", -1).takeIf { it != -1 },
                    tcString = preferences.value.getString("IABTCF_TCString", null),
                    usPrivacyString = preferences.value.getString("IABUSPrivacy_String", null),
                    acString = null,
                )
            } else {
                CmpConsent(null, null, null, null)
            }
        }
    }
}
