package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.initialization.entities.BidPartner
import com.google.gson.annotations.SerializedName

/**
 * Gson-mapped entry of a bid slot's "partners".
 */
internal class BidPartnerDto(@SerializedName("name") private val name: String) {
    /**
     * The partner keeps only the name; Gson drops the entry's other keys.
     */
    fun toBidPartner() = BidPartner(name)
}
