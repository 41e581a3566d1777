/*
 * Gson-serialized snapshot of device details, built from a DeviceInfo by the companion's from.
 * Most fields copy a DeviceInfo property one to one under short JSON keys, while the two memory
 * event counts come from AdRegistry's shared counters instead.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal data class DeviceDTO(
    @SerializedName("country") val country: String,
    @SerializedName("ua") val ua: String,
    @SerializedName("device_type") val deviceType: String,
    @SerializedName("orientation") val orientation: String,
    @SerializedName("make") val make: String,
    @SerializedName("model") val model: String,
    @SerializedName("os") val os: String,
    @SerializedName("osv") val osv: String,
    @SerializedName("osvr") val osvr: String,
    @SerializedName("hwv") val hwv: String,
    @SerializedName("h") val h: Int,
    @SerializedName("w") val w: Int,
    @SerializedName("ppi") val ppi: Int,
    @SerializedName("ifa") val ifa: String,
    @SerializedName("x_ifa") val xifa: String,
    @SerializedName("connection_type") val connectionType: String,
    // Memory
    @SerializedName("memory_total") val memoryTotal: Int,
    @SerializedName("memory_free") val memoryFree: Int,
    @SerializedName("memory_threshold") val memoryThreshold: Int,
    // Locale
    @SerializedName("language") val language: String,
    // WebView info
    @SerializedName("web_view_package") val webViewPackage: String?,
    @SerializedName("web_view_version") val webViewVersion: String?,
    // Carrier info
    @SerializedName("carrier") val carrier: String,
    // Memory events
    @SerializedName("lme") val lowMemoryEvents: Int,
    @SerializedName("cme") val criticalMemoryEvents: Int,
) {

    companion object {
        /**
         * Captures AdRegistry.lowMemoryCount and criticalTrimCount as they are at the moment of
         * the call; later changes to those counters do not alter a DTO already built, since the
         * fields hold Int values.
         */
        fun from(device: DeviceInfo): DeviceDTO {
            // webViewPackage and webViewVersion are the only nullable fields; with a default Gson
            // instance, null values are left out of the JSON.
            return DeviceDTO(
                country = device.country,
                ua = device.userAgent,
                deviceType = device.deviceType,
                orientation = device.orientation,
                make = device.make,
                model = device.model,
                os = device.os,
                osv = device.osVersion,
                osvr = device.osVersionRelease,
                hwv = device.hardwareVersion,
                h = device.height,
                w = device.width,
                ppi = device.ppi,
                ifa = device.ifa,
                xifa = device.xifa,
                connectionType = device.connectionType,
                memoryTotal = device.memoryTotal,
                memoryFree = device.memoryFree,
                memoryThreshold = device.memoryThreshold,
                language = device.language,
                webViewPackage = device.webViewPackage,
                webViewVersion = device.webViewVersion,
                carrier = device.carrier,
                lowMemoryEvents = AdRegistry.lowMemoryCount,
                criticalMemoryEvents = AdRegistry.criticalTrimCount,
            )
        }
    }
}
