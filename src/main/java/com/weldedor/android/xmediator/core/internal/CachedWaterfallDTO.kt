/*
 * Gson-mapped record of a cached waterfall, read from the snake_case keys named in
 * @SerializedName: a waterfall id, optional refresh, delay and confidence numbers, the adapter
 * instance configs and optional notify parameters. The hand-written equals, hashCode and toString
 * all cover the same seven fields, so two instances built from the same JSON compare and hash as
 * equal values.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal class CachedWaterfallDTO(
    @SerializedName("waterfall_id")
    val waterfallId: String,
    @SerializedName("auto_refresh")
    val autoRefresh: Long?,
    @SerializedName("auto_load_delay")
    val autoLoadDelay: Long?,
    @SerializedName("confidence_threshold")
    val confidenceThreshold: Long?,
    @SerializedName("confidence_timeout")
    val confidenceTimeout: Long?,
    @SerializedName("instances")
    val instances: List<WaterfallAdapterConfigDTO>,
    @SerializedName("notify_params")
    val notifyParams: Map<String, Any>?,
) {
    /**
     * Equal only when every field matches; the nullable fields use ==, so two nulls count as a
     * match, and instances is compared element by element as a list.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CachedWaterfallDTO) return false

        if (waterfallId != other.waterfallId) return false
        if (autoRefresh != other.autoRefresh) return false
        if (autoLoadDelay != other.autoLoadDelay) return false
        if (confidenceThreshold != other.confidenceThreshold) return false
        if (confidenceTimeout != other.confidenceTimeout) return false
        if (instances != other.instances) return false
        return notifyParams == other.notifyParams
    }

    /**
     * Folds the same seven fields as equals, in the same order, with the 31 multiplier. A null
     * field adds 0, which keeps equal objects on equal hashes.
     */
    override fun hashCode(): Int {
        var result = waterfallId.hashCode()
        result = 31 * result + (autoRefresh?.hashCode() ?: 0)
        result = 31 * result + (autoLoadDelay?.hashCode() ?: 0)
        result = 31 * result + (confidenceThreshold?.hashCode() ?: 0)
        result = 31 * result + (confidenceTimeout?.hashCode() ?: 0)
        result = 31 * result + instances.hashCode()
        result = 31 * result + (notifyParams?.hashCode() ?: 0)
        return result
    }

    /**
     * Appends each field in turn; StringBuilder.append prints a null field as the text null.
     */
    override fun toString(): String {
        return StringBuilder()
            .append("CachedWaterfallDTO(")
            .append("waterfallId=").append(waterfallId)
            .append(", autoRefresh=").append(autoRefresh)
            .append(", autoloadDelay=").append(autoLoadDelay)
            .append(", confidenceThreshold=").append(confidenceThreshold)
            .append(", confidenceTimeout=").append(confidenceTimeout)
            .append(", instances=").append(instances)
            .append(", notifyParams=").append(notifyParams)
            .append(')')
            .toString()
    }
}
