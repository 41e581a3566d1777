/*
 * Exposes a JSONArray as a function from index to string.
 */
package com.weldedor.android.xmediator.core.internal

import org.json.JSONArray

internal class JsonStringLookup(
    private val jsonArray: JSONArray,
) : (Int) -> String {
    /**
     * optString returns a default for an out-of-range index instead of throwing.
     */
    override fun invoke(index: Int): String =
        jsonArray.optString(index)
}
