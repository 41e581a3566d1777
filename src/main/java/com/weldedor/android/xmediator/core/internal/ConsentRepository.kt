package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.domain.consent.EconomicArea

/**
 * Keeps in memory the consent information the app set, the economic area of the init response and
 * the last CMP automation result.
 */
internal class ConsentRepository {
    @Volatile
    private var consentInformation = ConsentInformation()
    @Volatile
    private var economicArea: EconomicArea? = null
    @Volatile
    private var cmpAutomationResult: CMPAutomationResult? = null

    fun currentInformation(): ConsentInformation = consentInformation

    /** The same read, for callers that run in a coroutine. */
    suspend fun loadInformation(): ConsentInformation = consentInformation

    fun setInformation(consentInformation: ConsentInformation) {
        this.consentInformation = consentInformation
    }

    /**
     * Null until setEconomicArea is first called.
     */
    fun economicArea(): EconomicArea? = economicArea

    fun setEconomicArea(economicArea: EconomicArea) {
        this.economicArea = economicArea
    }

    fun cmpAutomationResult(): CMPAutomationResult? = cmpAutomationResult

    fun setCmpAutomationResult(cmpAutomationResult: CMPAutomationResult) {
        this.cmpAutomationResult = cmpAutomationResult
    }
}
