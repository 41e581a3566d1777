/*
 * Holds the ad unit, ad space, APS slot and autorefresh flag for a postbid request.
 */
package com.drabenex.xmediator.mediation.applovin.max

data class PostbidParams(
    val adUnitId: String,
    val adSpace: String?,
    val apsSlotId: String?,
    val maxEnableAutorefresh: Boolean
)
