/*
 * Keys an ad instance as network key, colon, then ad unit id.
 */
package com.weldedor.android.xmediator.core.internal

object AdInstanceKeyMapper : (AdInstance) -> String {
    override fun invoke(adInstance: AdInstance): String =
        "${adInstance.adapterConfiguration.networkKey}:${adInstance.adapterConfiguration.adUnitId}"
}
