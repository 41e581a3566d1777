/*
 * A function object that returns a fixed message about the IABTCF_AddtlConsent key.
 */
package com.weldedor.android.xmediator.core.internal

internal object AddtlConsentPresentMessage : () -> String {
    override fun invoke(): String = "IABTCF_AddtlConsent is present"
}
