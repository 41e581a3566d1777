/*
 * Splits a consent string at "~" into a version and a "."-separated list of vendor ids, then
 * answers per network whether its id is listed. readFlag gives null until writeValue has stored a
 * list.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

class AcConsentParser : FlagStorage {

    var version: String? = null
        private set

    var vendorIds: List<String>? = null
        private set

    /**
     * The id is matched as its decimal text, so "1~7.42" answers true for 42 and false for 4.
     */
    override fun readFlag(adNetworkId: Int): Boolean? =
        vendorIds?.contains(adNetworkId.toString())

    override fun writeValue(rawString: String?) {
        // Cleared first, so an unsupported version or a missing second segment leaves no list.
        vendorIds = null
        if (rawString == null) {
            version = null
            return
        }

        val rawValues = rawString.split("~")
        if (rawValues.isNotEmpty()) {
            version = rawValues[0]
            if ((version == "1" || version == "2") && rawValues.size > 1) {
                vendorIds = rawValues[1].split(".")
            }
        } else {
            XMediatorLogger.error(Category.consent) { "Error decoding AC consent: $rawString" }
        }
    }

}
