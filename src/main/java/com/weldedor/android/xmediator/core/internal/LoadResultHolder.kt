/*
 * Wraps one fixed load result so it can be supplied as an AdComponent.
 */
package com.weldedor.android.xmediator.core.internal

internal class LoadResultHolder(private val loadResult: InternalLoadResult) : AdComponent {
    override fun getLoadResult() = loadResult
}
