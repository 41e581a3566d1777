/*
 * Maps an ad load request to its name string.
 */
package com.weldedor.android.xmediator.core.internal

internal object EventPayloadSelector : (AdLoadRequest) -> String {
    override fun invoke(adLoadRequest: AdLoadRequest): String = adLoadRequest.name
}
