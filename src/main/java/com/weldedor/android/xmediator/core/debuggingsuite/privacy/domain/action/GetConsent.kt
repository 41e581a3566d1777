/*
 * Re-reads the consent that the SDK sends whenever the initialization status emits. Each emission
 * combines the CMP's IAB values from ConsentRepository2 with the app's ConsentInformation from
 * ConsentRepository.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.Consent
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.internal.ConsentRepository
import com.weldedor.android.xmediator.core.internal.ConsentRepository2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The consent as it stands, read again each time the SDK's initialization status changes.
 */
internal class GetConsent(
    private val debuggingSuiteRepository: DebuggingSuiteRepository,
    private val consentInformationRepository: ConsentRepository,
    private val cmpConsentRepository: ConsentRepository2,
) {
    /**
     * The status value itself is unused: each emission only triggers a fresh read. Consent changes
     * between status emissions are not reflected until the next one.
     */
    fun execute(): Flow<Consent> = debuggingSuiteRepository.initializationStatus.map {
        // Read once per emission, so all four IAB fields come from the same snapshot.
        val cmpConsent = cmpConsentRepository.currentConsent().data
        Consent(
            gdprApplies = cmpConsent.gdprApplies,
            tcString = cmpConsent.tcString,
            acString = cmpConsent.acString,
            usPrivacyString = cmpConsent.usPrivacyString,
            consentInformation = consentInformationRepository.currentInformation(),
        )
    }
}
