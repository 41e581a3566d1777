package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.domain.consent.EconomicArea

/**
 * The consent sent with requests: what the app set, the CMP strings, the server's economic area
 * and the result of the CMP automation.
 */
internal data class ConsentState(
    val consentInformation: ConsentInformation,
    val data: CmpConsent,
    val economicArea: EconomicArea?,
    val cmpAutomationResult: CMPAutomationResult?,
)
