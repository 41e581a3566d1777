package com.drabenex.xmediator.core.domain.waterfall.entities.request

/**
 * The ad formats; [value] is the tag the server and the events use, [longName] the one the logs use.
 */
enum class AdType(val value: String, val longName: String) {
    /**
     * The short values are wire tags; change them only together with the server.
     */
    BANNER("ban", "Banner"),
    INTERSTITIAL("itt", "Interstitial"),
    REWARDED("rew", "Rewarded"),
}
