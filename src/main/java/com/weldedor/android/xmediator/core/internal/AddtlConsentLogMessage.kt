/*
 * Builds, when invoked, a log line that shows the stored IABTCF_AddtlConsent string.
 */
package com.weldedor.android.xmediator.core.internal

internal class AddtlConsentLogMessage(private val consentString: String) :
    (() -> String) {
    override fun invoke(): String {
        return "IABTCF_AddtlConsent contents: $consentString"
    }
}
