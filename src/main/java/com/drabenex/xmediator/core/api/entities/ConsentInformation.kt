package com.drabenex.xmediator.core.api.entities

/**
 * Holds information about user's consent's setting
 */
class ConsentInformation(
    /**
     * `true` if the user has consent for data processing from their end;
     * otherwise, `false`. If unknown, you can set this property to `null`.
     */
    val hasUserConsent: Boolean? = null,
    /**
     * Whether "do not sell" is enabled or not
     */
    val doNotSell: Boolean? = null,

    /**
     * Whether the content is directed to children. If unknown, `null`.
     */
    val isChildDirected: Boolean? = null,

    /**
     * Whether CMP automation is enabled or not
     */
    val isCMPAutomationEnabled: Boolean = false,

    /**
     * Contains the GDPR geography to simulate on debug mode.
     */
    val cmpDebugSettings: CMPDebugSettings? = null,
) {
    /**
     * cmpDebugSettings is not compared, so two instances differing only in debug geography are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as ConsentInformation

        if (hasUserConsent != other.hasUserConsent) return false
        if (doNotSell != other.doNotSell) return false
        if (isChildDirected != other.isChildDirected) return false
        if (isCMPAutomationEnabled != other.isCMPAutomationEnabled) return false

        return true
    }

    override fun hashCode(): Int {
        // The three nullable flags are summed, so swapping e.g. hasUserConsent=true and
        // doNotSell=null with the reverse gives the same hash; null counts as 0.
        var result = hasUserConsent?.hashCode() ?: 0
        result += doNotSell?.hashCode() ?: 0
        result += isChildDirected?.hashCode() ?: 0
        // Only the automation flag is multiplied by 31; cmpDebugSettings is left out, matching
        // equals.
        result = 31 * result + isCMPAutomationEnabled.hashCode()

        return result
    }

    override fun toString(): String {
        return "[hasUserConsent=$hasUserConsent, doNotSell=$doNotSell, " +
            "isChildDirected=$isChildDirected, isCMPAutomationEnabled=$isCMPAutomationEnabled, cmpDebugSettings=$cmpDebugSettings]"
    }
}
