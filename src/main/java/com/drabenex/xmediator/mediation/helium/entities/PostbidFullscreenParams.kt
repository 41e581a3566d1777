/*
 * Holds the placement name and consent for a postbid fullscreen load, with no size.
 */
package com.drabenex.xmediator.mediation.helium.entities

internal data class PostbidFullscreenParams(
    val placementName: String,
    val consent: Consent,
)
