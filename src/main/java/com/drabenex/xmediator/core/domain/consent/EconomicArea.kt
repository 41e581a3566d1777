package com.drabenex.xmediator.core.domain.consent

/**
 * The economic area the server places the user in, as the server names it.
 */
data class EconomicArea(val value: String)
