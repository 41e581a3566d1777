/*
 * Request body with a required, non-null auction ID, serialized by kotlinx.serialization under the
 * key "auction_id".
 */
package com.chartboost.chartboostmediationsdk.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SimpleTrackingRequestBody(
    @SerialName("auction_id")
    val auctionId: String,
)
