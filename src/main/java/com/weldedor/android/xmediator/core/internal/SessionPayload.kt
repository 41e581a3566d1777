/*
 * Describes a session JSON body that Gson serializes under the snake_case names given by
 * SerializedName. The fields are private and have no getters, so Gson reads them through
 * reflection. Unless the Gson instance enables serializeNulls, null fields such as app_status,
 * device, lts and ab_tests are left out of the output.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal class SessionPayload(

    @SerializedName("session_id")
    private val sessionId: String,

    @SerializedName("app")
    private val app: AppInfoRequest,

    @SerializedName("sdk")
    private val sdk: SdkVersionsDto,

    @SerializedName("app_status")
    private val appStatus: AppHealthReport?,

    @SerializedName("user_properties")
    private val userProperties: Map<String, Any?>,

    @SerializedName("test")
    private val test: Boolean,

    @SerializedName("verbose")
    private val verbose: Boolean,

    @SerializedName("device")
    private val device: DeviceDTO?,

    @SerializedName("error_details")
    private val errorDetails: ErrorEvent,

    @SerializedName("consent")
    private val consent: ConsentPayload,

    @SerializedName("lts")
    private val lts: LifetimeScope?,

    @SerializedName("ab_tests")
    private val abTests: List<AbTestDTO>?
)
