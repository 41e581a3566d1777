/*
 * Builds adapter parameter maps by copying a base map and adding toggle flags or consent values.
 * The receiver is never modified.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration
import com.drabenex.xmediator.core.utils.XMediatorToggles

internal fun Map<String, Any?>.withAdapterToggles(): Map<String, Any?> = toMutableMap().apply {
    // Each global toggle starting with adapter_ becomes a key set to true and overwrites any entry
    // with the same name.
    XMediatorToggles.all
        .filter { it.startsWith("adapter_") }
        .forEach { adapterToggle ->
            put(adapterToggle, true)
        }
}

internal fun Map<String, Any?>.withConsentParams(consent: ConsentState): Map<String, Any?> = toMutableMap().apply {
    // Consent keys overwrite same-named entries in the copy.
    consent.toConsentConfiguration().toMap().let { putAll(it) }
}

internal fun ConsentState.toConsentConfiguration(): ConsentConfiguration = ConsentConfiguration(
    hasUserConsent = consentInformation.hasUserConsent,
    doNotSell = if (XMediatorToggles.doNotSellFalseOnNull && consentInformation.doNotSell == null) {
        false
    } else {
        consentInformation.doNotSell
    },
    economicArea = economicArea,
    isChildDirected = consentInformation.isChildDirected,
)
