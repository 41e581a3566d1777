/*
 * Carries the values of one ad load request: placement, uuid, custom properties, lifecycle id and
 * an optional load listener.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.listeners.LoadListener

internal data class AdLoadData(
    val placementId: String,
    val uuid: String,
    val customProperties: CustomProperties,
    val lifecycleId: String,
    val loadListener: LoadListener?
) {
    /**
     * The listener entry is left out of the text when the listener is null.
     */
    override fun toString(): String =
        "AdLoadData(placement=$placementId, uuid='$uuid' ,customProperties=$customProperties, " +
            "lifecycleId='$lifecycleId', ${if (loadListener != null) "loadListener=$loadListener" else ""})"
}
