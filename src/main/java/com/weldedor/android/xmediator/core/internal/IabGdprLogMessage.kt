/*
 * Supplies a fixed log message saying the IABTCF_gdprApplies entry is present.
 */
package com.weldedor.android.xmediator.core.internal

internal object IabGdprLogMessage : () -> String {
    override fun invoke(): String {
        return "IABTCF_gdprApplies is present"
    }
}
