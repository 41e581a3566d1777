/*
 * Holds the serialized app config found under the "android" key.
 */
package com.chartboost.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing "android" key decodes as a null config without failing.
 */
@Serializable
data class AppConfigCombinedResponse (
    @SerialName("android")
    val config: AppConfigResponse? = null,
)
