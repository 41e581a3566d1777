/*
 * Carries the SDK version, a nullable client version and a map of adapter versions for Gson, under
 * snake_case keys.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal class SdkVersionsDto(
    @SerializedName("sdk_version")
    private val sdkVersion: String,
    @SerializedName("client_version")
    private val clientVersion: String?,
    @SerializedName("adapter_versions")
    private val adapterVersions: Map<String, String>,
)
