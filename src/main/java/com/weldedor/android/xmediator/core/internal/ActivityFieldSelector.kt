/*
 * A function object that returns the activity held by an AdUnitInfo.
 */
package com.weldedor.android.xmediator.core.internal

internal object ActivityFieldSelector : (AdUnitInfo) -> Any? {
    override fun invoke(adUnitInfo: AdUnitInfo): Any = adUnitInfo.activity
}
