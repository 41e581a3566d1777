package com.drabenex.xmediator.core.domain.cmp

/**
 * Why a consent management platform call failed; [reason] describes it.
 */
sealed class CMPError(val reason: String) {
    /**
     * code and message come from the platform. For example, code 2 with "timeout" gives the reason
     * "Consent requirements update failed (2): timeout".
     */
    data class RequirementsUpdateFailed(val code: Int, val message: String) :
        CMPError("Consent requirements update failed ($code): $message")

    data class ShowPrivacyFormFailed(val code: Int, val message: String) :
        CMPError("Privacy form failed ($code): $message")

    object ProviderNotFound : CMPError("No consent management platform provider found")
}
