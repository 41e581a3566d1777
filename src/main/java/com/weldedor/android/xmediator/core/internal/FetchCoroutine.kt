package com.weldedor.android.xmediator.core.internal

/**
 * Builds the ad response payload for one load result and show event on the owner's payload
 * factory.
 */
internal class FetchCoroutine(
    private val owner: AdNotifierService,
    private val request: AdLoadResult,
    private val placement: AdRequest3,
    private val name: String
) {

    suspend fun run(): AdLoadPayload {
        return owner.payloadFactory.buildAdResponse(request, placement, name = name)
    }
}
