/*
 * Holds one cached instance's id, partner, ecpm and priority, which Gson maps to the short keys
 * shown.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

data class CacheInstanceDTO(
    @SerializedName("i") val id: String,
    @SerializedName("p") val partner: String,
    @SerializedName("c") val ecpm: Double,
    @SerializedName("pr") val priority: Int
)
