/*
 * Holds one prebid entry for Gson. SerializedName maps each private property to its JSON key, for
 * example adapterName to "id" and bidParams to "params".
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/**
 * The alias lets code use either capitalization of the class name.
 */
internal typealias PrebidDto = PrebidDTO

/**
 * Represents the Prebid data serialized with Gson.
 */
internal data class PrebidDTO(
    @SerializedName("id") private val adapterName: String,
    @SerializedName("instance_id") private val instanceId: String? = null,
    @SerializedName("type") private val instanceType: String? = null,
    @SerializedName("ecpm") private val ecpm: Float? = null,
    @SerializedName("params") private val bidParams: Map<String, Any?>,
    @SerializedName("latency") private val latency: Long? = null,
    @SerializedName("error") private val error: String? = null,
)
