/*
 * Converts error reports to and from org.json objects. toErrorReport reads the stored form and
 * uses the caller's timestamp when timestamp_seconds is absent. toJson writes the same keys back,
 * with AB tests serialized through toJsonArray.
 */
package com.weldedor.android.xmediator.core.internal

import org.json.JSONArray
import org.json.JSONObject
import java.util.Date

internal fun JSONObject.toErrorReport(defaultTimestamp: Long): ErrorReport {
    // id and type are required, because getString throws JSONException if either is missing, while
    // the remaining fields fall back to defaults.
    val id = getString("id")
    val type = getString("type")
    // The date is only parsed; its value is not kept
    val date = optLong("date", 0L)
    if (date > 0L) {
        Date(date)
    }
    val timestamp = optLong("timestamp_seconds", defaultTimestamp)
    val component = optString("component")
    val message = optString("message")
    val threadsCount = optInt("threads_count")
    val stacktrace = optString("stacktrace")
    // Toggles are read into a set, so repeated names collapse into one.
    val toggles = optJSONArray("toggles")?.let { array ->
        (0 until array.length()).asSequence().map { array.getString(it) }.toSet()
    }
    val abTests = optJSONArray("ab_tests")?.let { array ->
        val list = ArrayList<AbTest>()
        for (i in 0 until array.length()) {
            val abTestJson = array.getJSONObject(i)
            // Each AB test entry must carry id, name and group, or getLong/getString throws.
            list.add(AbTest(abTestJson.getLong("id"), abTestJson.getString("name"), abTestJson.getString("group")))
        }
        list
    }
    return ErrorReport(id, type, timestamp, component, message, threadsCount, stacktrace, toggles, abTests)
}

internal fun ErrorReport.toJson(): JSONObject {
    val json = JSONObject()
    json.put("id", id)
    json.put("timestamp_seconds", timestamp)
    json.put("type", type)
    // putOpt skips null values, so null optional fields are left out of the JSON rather than
    // written as null.
    json.putOpt("threads_count", threadsCount)
    json.putOpt("component", component)
    json.putOpt("message", message)
    json.putOpt("stacktrace", stacktrace)
    json.putOpt("toggles", toggles?.let { JSONArray(it) })
    json.putOpt("ab_tests", abTests?.toJsonArray())
    return json
}

internal fun List<AbTest>.toJsonArray(): JSONArray {
    val array = JSONArray()
    for (abTest in this) {
        val json = JSONObject()
        json.put("id", abTest.id)
        json.put("name", abTest.name)
        json.put("group", abTest.group)
        array.put(json)
    }
    return array
}
