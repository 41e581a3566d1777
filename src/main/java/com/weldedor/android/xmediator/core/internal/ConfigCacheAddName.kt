/*
 * Supplies one fixed label string each time it is invoked as a function.
 */
package com.weldedor.android.xmediator.core.internal

internal object ConfigCacheAddName : () -> String {
    override operator fun invoke() = "NeverConfigurationCacheService.add"
}
