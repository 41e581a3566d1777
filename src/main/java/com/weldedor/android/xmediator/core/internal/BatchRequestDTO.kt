/*
 * Gson request body that bundles a list of batch events with app info and SDK versions under fixed
 * JSON keys.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal data class BatchRequestDTO(
    @SerializedName("events")
    private val events: List<BatchEventDTO>,
    @SerializedName("app")
    private val app: AppInfoRequest,
    @SerializedName("sdk")
    private val sdk: SdkVersionsDto,
)
