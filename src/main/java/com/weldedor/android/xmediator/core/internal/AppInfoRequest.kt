/*
 * Holds app identification fields that Gson writes under the snake_case JSON keys from
 * @SerializedName, even though the fields are private.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal class AppInfoRequest(
    @SerializedName("app_key") private val appKey: String,
    @SerializedName("platform") private val platform: String,
    @SerializedName("bundle_id") private val bundleId: String,
    @SerializedName("app_version") private val appVersion: String,
)
