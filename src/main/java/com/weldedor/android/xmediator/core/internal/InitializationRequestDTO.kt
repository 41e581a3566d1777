package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/**
 * Represents the payload sent to initialize the SDK.
 *
 * @property sessionId An optional session identifier.
 * @property app Metadata about the application.
 * @property sdk Information about the SDK being used.
 * @property test Indicates whether this is a test request.
 * @property verbose Flag for verbose behavior.
 * @property placementIds An optional list of placement IDs.
 * @property device Information about the device.
 * @property appStatus Status information of the app.
 * @property userProperties Custom user-defined properties.
 * @property consentInformation Consent-related information.
 * @property lifeTimeScopeDto The optional lifetime scope data.
 * @property cmpAutomationResult The optional CMP automation result.
 */
internal data class InitializationRequestDTO(
    @SerializedName("session_id")
    val sessionId: String?,
    @SerializedName("app")
    val app: AppInfoRequest,
    @SerializedName("sdk")
    val sdk: SdkVersionsDto,
    @SerializedName("test")
    val test: Boolean,
    @SerializedName("verbose")
    val verbose: Boolean,
    @SerializedName("placement_ids")
    val placementIds: List<String>?,
    @SerializedName("device")
    val device: DeviceDTO,
    @SerializedName("app_status")
    val appStatus: AppHealthReport,
    @SerializedName("user_properties")
    val userProperties: Map<String, Any?>,
    @SerializedName("consent")
    val consentInformation: ConsentPayload,
    @SerializedName("lts")
    val lifeTimeScopeDto: LifetimeScope?,
    @SerializedName("cmp_result")
    val cmpAutomationResult: AdLoadSnapshot?
)
