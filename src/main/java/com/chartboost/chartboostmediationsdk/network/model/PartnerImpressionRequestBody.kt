/*
 * Request body with an optional auction ID, defaulting to null, serialized by
 * kotlinx.serialization under the key "auction_id".
 */
package com.chartboost.chartboostmediationsdk.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class PartnerImpressionRequestBody(
    @SerialName("auction_id")
    val auctionId: String? = null,
)
