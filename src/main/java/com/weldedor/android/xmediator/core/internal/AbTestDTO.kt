/*
 * Gson maps the JSON id, name and group fields into these private values, and toAdapterInfo copies
 * all three into an AbTest.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal class AbTestDTO(
    @SerializedName("id")
    private val id: Long,
    @SerializedName("name")
    private val name: String,
    @SerializedName("group")
    private val group: String,
) {
    fun toAdapterInfo() = AbTest(id, name, group)
}
