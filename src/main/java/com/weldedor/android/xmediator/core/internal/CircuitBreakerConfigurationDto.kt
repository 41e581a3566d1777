/*
 * Carries three Gson-mapped settings, open_circuit_time, error_codes and error_count_threshold, in
 * mutable fields. toString prints all three under a DTO-labelled name.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal data class CircuitBreakerConfigurationDto(
    @SerializedName("open_circuit_time")
    var openCircuitTime: Long = 0,

    @SerializedName("error_codes")
    var errorCodes: List<Int>,

    @SerializedName("error_count_threshold")
    var errorCountThreshold: Int = 0,
) {
    override fun toString(): String {
        return "CircuitBreakerConfigurationDTO(openCircuitTime=$openCircuitTime, errorCodes=$errorCodes, errorCountThreshold=$errorCountThreshold)"
    }
}
