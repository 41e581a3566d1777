package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal data class PartnerInitDto(
    @SerializedName("id") private val id: String,
    @SerializedName("name") private val name: String,
    @SerializedName("classname") private val classname: String,
    @SerializedName("params") private val params: Map<String, Any>,
    @SerializedName("bid_config") private val bidConfig: Map<String, List<SlotDto>>?,
    @SerializedName("init_timeout") private val initTimeout: Long?,
    @SerializedName("early_init") private val earlyInit: Boolean,
    @SerializedName("mode") private val mode: String
) {

    fun toDomain(): BidRequest {
        // Each bid_config slot list is converted slot by slot, and a null bid_config stays null. A
        // missing init_timeout becomes 5000, and mode is parsed by BiddingMode.fromValue.
        return BidRequest(id, name, classname, params, bidConfig?.mapValues { entry -> entry.value.map { it.toBidSlot() } }, initTimeout ?: 5000, earlyInit, BiddingMode.fromValue(mode))
    }

}
