/*
 * Gson snapshot of a cache, serialized with the single-letter keys "s" and "i".
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal data class CacheStateDTO(
    @SerializedName("s") val size: Int,
    @SerializedName("i") val instances: List<CacheInstanceDTO>
)
