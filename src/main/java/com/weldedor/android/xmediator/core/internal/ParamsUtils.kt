package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration
import com.drabenex.xmediator.core.utils.XMediatorToggles

/**
 * Returns a copy; every toggle starting with "adapter_" is added with value true, overwriting any
 * existing key of that name.
 */
internal fun Map<String, Any?>.withAdapterToggles(): Map<String, Any?> = toMutableMap().apply {
    XMediatorToggles.all
        .filter { it.startsWith("adapter_") }
        .forEach { adapterToggle ->
            put(adapterToggle, true)
        }
}

/**
 * Returns a copy; consent entries overwrite existing keys with the same name.
 */
internal fun Map<String, Any?>.withConsentParams(consent: CmpConsent): Map<String, Any?> = toMutableMap().apply {
    consent.toConsentConfiguration().toMap().let { putAll(it) }
}

internal fun CmpConsent.toConsentConfiguration(): ConsentConfiguration = ConsentConfiguration(
    hasUserConsent = consentState.hasUserConsent,
    doNotSell = if (XMediatorToggles.doNotSellFalseOnNull && consentState.doNotSell == null) {
        false
    } else {
        consentState.doNotSell
    },
    economicArea = economicArea,
    isChildDirected = consentState.isChildDirected,
)
