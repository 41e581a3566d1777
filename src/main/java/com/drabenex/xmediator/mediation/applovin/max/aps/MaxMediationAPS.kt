/*
 * Stores at most one APS response or error per slot id until popResponseFor removes it. A later
 * call to either setter replaces whatever the slot held, so only the newest result is handed out,
 * and only once.
 */
package com.drabenex.xmediator.mediation.applovin.max.aps

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.applovin.utils.maxPostbid
import java.util.concurrent.ConcurrentHashMap

object MaxMediationAPS {
    /**
     * Maps a slot id to a tag that marks the value as a response or an error, paired with the
     * payload.
     */
    private val responses = ConcurrentHashMap<String, Pair<String, Any>>()

    @JvmStatic
    fun setAdResponse(slotId: String, response: Any) {
        XMediatorLogger.info(Category.maxPostbid) { "APS setAdResponse for slotId $slotId" }
        responses[slotId] = "amazon_ad_response" to response
    }

    @JvmStatic
    fun setAdError(slotId: String, error: Any) {
        XMediatorLogger.info(Category.maxPostbid) { "APS setAdError for slotId $slotId" }
        responses[slotId] = "amazon_ad_error" to error
    }

    internal fun popResponseFor(slotId: String): Pair<String, Any>? = responses.remove(slotId)
}
