/*
 * Holds the time to show, the optional time to close and an optional error for Gson under
 * snake_case JSON keys; toString prints the three fields.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

data class ShowDetailsDto(
    @SerializedName("time_to_show") private val timeToShow: Long,
    @SerializedName("time_to_close") private val timeToClose: Long?,
    @SerializedName("error") private val error: String?,
) {
    /**
     * toString gives the fields under the DTO's name.
     */
    override fun toString(): String =
        "ShowDetailsDto(timeToShow=$timeToShow, timeToClose=$timeToClose, error=$error)"
}
