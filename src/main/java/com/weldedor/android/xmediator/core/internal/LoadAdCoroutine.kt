/*
 * Suspend body that loads a placement under the given uuid through the buffer's placementLoader,
 * application and activityReference, and returns that result.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CoroutineScope

internal class LoadAdCoroutine(
    private val banner: AdBufferImpl,
    private val placement: Placement,
    private val uuid: String
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? =
        banner.placementLoader.load(placement, uuid, banner.application, banner.activityReference)

}
