/*
 * Moves consent between the mediator and the Chartboost SDK, converting a ConsentConfiguration
 * into the adapter's Consent and passing the child-directed flag to ChartboostCore.
 */
package com.drabenex.xmediator.mediation.helium.utils

import com.chartboost.core.ChartboostCore
import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration
import com.drabenex.xmediator.mediation.helium.entities.Consent

internal fun configConsent(consent: Consent) {
    // A null flag leaves the SDK's underage setting unchanged.
    consent.isChildDirected?.let {
        ChartboostCore.publisherMetadata.setIsUserUnderage(it)
    }
}

internal fun ConsentConfiguration.toConsent(): Consent {
    return Consent(hasUserConsent, doNotSell, isChildDirected, economicArea?.value)
}
