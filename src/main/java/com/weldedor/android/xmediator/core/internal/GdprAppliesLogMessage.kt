/*
 * Supplies a log line showing the raw IABTCF_gdprApplies integer it was given.
 */
package com.weldedor.android.xmediator.core.internal

internal class GdprAppliesLogMessage(private val gdprApplies: Int) : () -> String {
    override fun invoke(): String {
        return "IABTCF_gdprApplies contents: $gdprApplies"
    }
}
