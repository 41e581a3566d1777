/*
 * A suspending callable that only forwards to the loader's refresh.
 */
package com.weldedor.android.xmediator.core.internal

internal class RefreshCoroutine2(
    private val loader: AdRequest4
) {
    suspend operator fun invoke() {
        loader.refresh()
    }
}
