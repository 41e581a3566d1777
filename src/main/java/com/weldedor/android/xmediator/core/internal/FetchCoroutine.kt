package com.weldedor.android.xmediator.core.internal

/**
 * Builds the ad response payload for one load result and show event on the owner's payload
 * factory.
 */
internal class FetchCoroutine(
    private val owner: AdNotifierService,
    private val request: InternalLoadResult,
    private val placement: AdRequest3,
    private val name: String?,
    private val discardedInstances: List<AdRequestInput>? = null,
) {
    suspend fun run(): NotificationPayload {
        return owner.payloadFactory.buildAdResponse(request, placement, adSpace = name, discardedInstances = discardedInstances)
    }
}
