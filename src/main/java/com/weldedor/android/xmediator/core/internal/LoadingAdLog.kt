/*
 * Lazy message logged when a buffered placement's ad is still loading.
 */
package com.weldedor.android.xmediator.core.internal

internal class LoadingAdLog(private val adState: BufferAction.GetAdBuffer) : () -> String {
    override fun invoke() = "Ad available but loading ${adState.placement}"
}
