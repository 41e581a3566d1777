/*
 * Holds one module entry from an app config response, decoded with kotlinx.serialization.
 */
package com.chartboost.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Defaults let entries missing any key still decode; the JSON key "config" fills jsonConfig, which
 * is null when absent.
 */
@Serializable
data class AppConfigModuleResponse(
    val id: String = "",
    val className: String = "",
    val nonNativeClassName: String = "",
    @SerialName("config") val jsonConfig: JsonObject? = null
)
