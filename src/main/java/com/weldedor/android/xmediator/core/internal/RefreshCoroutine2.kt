package com.weldedor.android.xmediator.core.internal

/**
 * Wraps an instance loader so its cancel can be invoked as a suspend call.
 */
internal class RefreshCoroutine2(
    private val action: AdRequest4
) {
    suspend operator fun invoke() {
        action.cancel()
    }
}
