/*
 * Lazily builds the getAd log text from the ad's string form.
 */
package com.weldedor.android.xmediator.core.internal

internal class GetAdLogMessage(private val ad: AdLoadData) : () -> String {
    override fun invoke(): String = "getAd: $ad"
}
