package com.drabenex.xmediator.core.api.entities

/**
 * Contains the GDPR geography to simulate on debug mode.
 */
data class CMPDebugSettings @JvmOverloads constructor(
    /**
     * The GDPR geography on debug mode
     */
    val cmpDebugGeography: CMPDebugGeography? = null,
) {
    // Prints only the geography's class name.
    override fun toString(): String =
        "CMPDebugSettings(cmpDebugGeography=${cmpDebugGeography?.let { it::class.simpleName }})"
}
