package com.drabenex.xmediator.core.domain.consent

/** The economic area the server places the user in, as its raw value. */
data class EconomicArea(val value: String)
