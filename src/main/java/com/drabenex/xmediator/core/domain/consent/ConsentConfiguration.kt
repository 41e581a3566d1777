package com.drabenex.xmediator.core.domain.consent

/** The user's consent as it is handed to the networks; null means unknown. */
data class ConsentConfiguration(
    val hasUserConsent: Boolean?,
    val doNotSell: Boolean?,
    val isChildDirected: Boolean?,
    val economicArea: EconomicArea?,
) {
    /** The adapter params under the keys the networks read; unknown values are left out. */
    fun toMap(): Map<String, Any> = listOfNotNull(
        hasUserConsent?.let { "com_drabenex_xmediator_has_user_consent" to it },
        doNotSell?.let { "com_drabenex_xmediator_do_not_sell" to it },
        isChildDirected?.let { "com_weldedor_xmediator_is_child_directed" to it },
        economicArea?.let { "com_drabenex_xmediator_economic_area" to it.value },
    ).toMap()
}
