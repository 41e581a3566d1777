/*
 * Holds the inputs for one ad response and, when run, hands them to the owner's payload factory,
 * passing adSpace and discarded instances by name; discarded instances default to null.
 */
package com.weldedor.android.xmediator.core.internal

internal class FetchCoroutine(
    private val owner: AdNotifierService,
    private val loadResult: InternalLoadResult,
    private val showDetails: AdRequest3,
    private val adSpace: String?,
    private val discardedInstances: List<DiscardedInstance>? = null,
) {
    suspend fun run(): NotificationPayload {
        return owner.payloadFactory.buildAdResponse(loadResult, showDetails, adSpace = adSpace, discardedInstances = discardedInstances)
    }
}
