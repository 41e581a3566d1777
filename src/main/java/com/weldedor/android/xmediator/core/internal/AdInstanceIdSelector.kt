/*
 * Returns a load request's name for use as its instance id.
 */
package com.weldedor.android.xmediator.core.internal

internal object AdInstanceIdSelector : (AdLoadRequest) -> String {
    override fun invoke(it: AdLoadRequest) = it.name
}
