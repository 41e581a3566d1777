/*
 * Gson model of one waterfall instance, converted into a WaterfallAdapterConfiguration. Most
 * fields copy straight across. The mediation key, sub-network flag, bidding mode, timeout and
 * cacheable flag are derived.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName
import java.util.Locale

/** The name the waterfall response reads its instances under. */
internal typealias WaterfallAdapterConfigDTO = WaterfallAdapterConfigurationDTO

internal data class WaterfallAdapterConfigurationDTO(
    @SerializedName("id")
    private val id: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("classname")
    private val classname: String,

    @SerializedName("params")
    private val params: Map<String, @JvmSuppressWildcards Any>,

    @SerializedName("ecpm")
    private val ecpm: Float = 0f,

    @SerializedName("timeout")
    private val timeout: Long = 0,

    @SerializedName("confidence")
    private val confidence: Int = 0,

    @SerializedName("notify_params")
    private val notifyParams: Map<String, Any>? = null,

    @SerializedName("mode")
    private val mode: String? = null,

    @SerializedName("viewability_config")
    private val viewabilityConfig: ViewabilityConfigDTO? = null,

    @SerializedName("priority")
    private val priority: Int = 0,

    @SerializedName("cb")
    private val cacheable: Boolean? = null,
) {
    internal fun toAdapterConfig() = WaterfallAdapterConfiguration(
        id = id,
        name = name,
        classname = classname,
        mediationKey = (params["med_key"] as? String)?.let { key ->
            MediationKey.all.find { it.key == key.lowercase(Locale.ENGLISH) }
        } ?: MediationKey.fallback,
        reportSubNetwork = params["report_sub_network"]?.toString().toBoolean(),
        params = params,
        ecpm = ecpm,
        timeout = Milliseconds(timeout),
        confidence = confidence,
        notifyParams = notifyParams,
        mode = if (mode.isNullOrBlank()) BiddingMode.MEDIATION else BiddingMode.fromValue(mode!!),
        viewabilityConfiguration = viewabilityConfig?.toViewabilityConfiguration(),
        priority = priority,
        cacheableFlag = cacheable ?: false,
    )
}
