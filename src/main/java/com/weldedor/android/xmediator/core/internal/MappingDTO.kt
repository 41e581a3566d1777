package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/**
 * Gson-mapped entry of the init response's "mappings": a mapping name and its network name table.
 */
internal class MappingDTO(
    @SerializedName("name") private val name: String,
    @SerializedName("networks") private val networks: Map<String, String>,
) {
    /**
     * The domain mapping receives name and networks as Gson parsed them from the response.
     */
    fun toDomain() = MediationNetworkMapping(name, networks)
}
