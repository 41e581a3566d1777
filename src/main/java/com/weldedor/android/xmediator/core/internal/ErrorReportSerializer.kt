/*
 * Turns an error report into a JSON string, adding the current toggles and, when the device
 * provider returns one, a nested device object. The device is fetched first, which suspends.
 * Report fields are then copied into keys, and absent optional values leave their key out.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import org.json.JSONObject

internal class ErrorReportSerializer(
    private val deviceProvider: DeviceProvider,
) {

    suspend fun serialize(error: ErrorReport): String {
        val device = deviceProvider.fetch()
        val id = error.id
        val type = error.type
        val timestamp = error.timestamp
        val component = error.component
        val message = error.message
        val threads = error.threadsCount
        val stacktrace = error.stacktrace
        val abTests = error.abTests

        return JSONObject().apply {
            put("id", id)
            put("type", type)
            put("timestamp", timestamp)
            // putOpt skips null values, so a report without a component, message, thread count or
            // stacktrace has no such key.
            putOpt("component", component)
            putOpt("message", message)
            putOpt("threads_count", threads)
            // Toggles are read from XMediatorToggles when serialize runs, not from the report
            // itself.
            put("toggles", XMediatorToggles.all)
            putOpt("stacktrace", stacktrace)

            // With no device the whole device key is absent; the same holds for ab_tests below.
            if (device != null) {
                val deviceSerialized = JSONObject().apply {
                    putOpt("make", device.make)
                    putOpt("model", device.model)
                    putOpt("os", device.os)
                    putOpt("osv", device.osVersion)
                    putOpt("osvr", device.osVersionRelease)
                    putOpt("memory_free", device.memoryFree)
                    putOpt("memory_threshold", device.memoryThreshold)
                    putOpt("memory_total", device.memoryTotal)
                    putOpt("web_view_package", device.webViewPackage)
                    putOpt("web_view_version", device.webViewVersion)
                }
                putOpt("device", deviceSerialized)
            }
            if (abTests != null) {
                val abTestsSerialized = abTests.toJsonArray()
                putOpt("ab_tests", abTestsSerialized)
            }
        }.toString()
    }
}
