/*
 * Describes the JSON body of a waterfall request; @SerializedName sets each property's key for
 * Gson. All properties but placementId and type are private, so outside code can read only those
 * two, and the rest exist to be serialized. The device, appStatus, placementSize, lifecycleId,
 * scope and cache entries may be null. The stats, prebids, user and custom property maps and the
 * consent payload must always be given, though the collections may be empty.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/** The name the request DTOs give the device's DTO. */
internal typealias ConnectionInfo = DeviceDTO

internal data class WaterfallRequestDto(
    @SerializedName("session_id")
    private val sessionId: String,
    @SerializedName("app")
    private val app: AppInfoRequest,
    @SerializedName("sdk")
    private val sdk: SdkVersionsDto,
    @SerializedName("placement_id")
    val placementId: String,
    @SerializedName("lifecycle_id")
    private val lifecycleId: String?,
    @SerializedName("type")
    val type: String,
    @SerializedName("test")
    private val test: Boolean,
    @SerializedName("verbose")
    private val verbose: Boolean,
    @SerializedName("stats")
    private val stats: Map<String, Any?>,
    @SerializedName("prebids")
    private val prebids: List<PrebidDto>,
    @SerializedName("device")
    private val device: ConnectionInfo?,
    @SerializedName("app_status")
    private val appStatus: AppHealthReport?,
    @SerializedName("placement_size")
    private val placementSize: PlacementSizeDto?,
    @SerializedName("user_properties")
    private val userProperties: Map<String, Any?>,
    @SerializedName("custom_event_properties")
    private val customProperties: Map<String, Any?>,
    @SerializedName("consent")
    private val consentInformation: ConsentPayload,
    @SerializedName("lts")
    private val lifetimeScopeDto: LifetimeScope?,
    @SerializedName("sns")
    private val sessionScopeDto: SessionScopeDto?,
    @SerializedName("cache")
    private val cachesState: CachesState2?,
) {
    /**
     * Prints every field, private ones too, so a log shows the whole request. The printed label is
     * WaterfallRequestDTO, not the class name, so search logs for that spelling.
     */
    override fun toString(): String {
        return "WaterfallRequestDTO(sessionId=$sessionId, app=$app, sdk=$sdk, placementId=$placementId, " +
            "lifecycleId=$lifecycleId, type=$type, test=$test, verbose=$verbose, stats=$stats, prebids=$prebids, " +
            "device=$device, appStatus=$appStatus, placementSize=$placementSize, userProperties=$userProperties, " +
            "customProperties=$customProperties, consentInformation=$consentInformation, " +
            "lifetimeScopeDto=$lifetimeScopeDto, sessionScopeDto=$sessionScopeDto, cachesState=$cachesState)"
    }
}
