package com.drabenex.xmediator.mediation.ironsource.init

/** Which ad types load their bids through the newer bidding adapters; set from the network's init params. */
internal object IronSourceToggles {
    var newBiddingApiItt: Boolean = false
        private set
    var newBiddingApiRew: Boolean = false
        private set
    var newBiddingApiBan: Boolean = false
        private set

    fun readFrom(params: Map<String, Any?>) {
        // A null or missing value gives false; only "true", in any case, turns a flag on. Each
        // call resets all three.
        newBiddingApiItt = params["adapter_ironsource_new_bidding_api_itt"]?.toString().toBoolean()
        newBiddingApiRew = params["adapter_ironsource_new_bidding_api_rew"]?.toString().toBoolean()
        newBiddingApiBan = params["adapter_ironsource_new_bidding_api_ban"]?.toString().toBoolean()
    }
}
