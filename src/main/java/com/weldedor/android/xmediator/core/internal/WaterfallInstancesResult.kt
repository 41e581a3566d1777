/*
 * Holds the outcome of a waterfall: every instance result, plus an optional successful instance,
 * its cached resolution info and the adapter's successful load result. The secondary constructor
 * builds a no-success result from the list alone. Value equality and the hash cover all four
 * fields.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

internal class WaterfallInstancesResult(
    val internalInstancesResult: List<InstanceResult>,
    val instanceSuccess: InstanceResult.Success?,
    val instanceSuccessResolutionInfo: CachedInstance?,
    val successAdapterResult: LoadResult2.Success?,
) {
    /**
     * Returns null whenever successAdapterResult is null, even if an instance success is present.
     */
    fun getSuccessLoadable(): Loadable? {
        return successAdapterResult?.loadable
    }

    /**
     * Checks only instanceSuccess. The constructor does not require the three success fields to be
     * set together, so this can be true while getSuccessLoadable returns null.
     */
    fun hasInstanceSuccess(): Boolean = instanceSuccess != null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WaterfallInstancesResult) return false

        if (internalInstancesResult != other.internalInstancesResult) return false
        if (instanceSuccess != other.instanceSuccess) return false
        if (instanceSuccessResolutionInfo != other.instanceSuccessResolutionInfo) return false
        if (successAdapterResult != other.successAdapterResult) return false

        return true
    }

    /**
     * Each null success field adds 0, matching equals.
     */
    override fun hashCode(): Int {
        var result = internalInstancesResult.hashCode()
        result = 31 * result + (instanceSuccess?.hashCode() ?: 0)
        result = 31 * result + (instanceSuccessResolutionInfo?.hashCode() ?: 0)
        result = 31 * result + (successAdapterResult?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "WaterfallInstancesResult(internalInstancesResult=$internalInstancesResult, instanceSuccess=$instanceSuccess, instanceSuccessResolutionInfo=$instanceSuccessResolutionInfo, successAdapterResult=$successAdapterResult)"
    }

    /**
     * All three success fields are null, so hasInstanceSuccess is false and getSuccessLoadable
     * returns null.
     */
    constructor(list: List<InstanceResult>) : this(
        list,
        null,
        null,
        null,
    )
}
