package com.weldedor.android.xmediator.core.internal

/**
 * Source of the consent sent with requests.
 */
internal interface ConsentRepository2 {
    /**
     * Suspends, for callers in a coroutine; currentConsent gives the same kind of state without
     * suspending.
     */
    suspend fun getConsent(): ConsentState

    fun currentConsent(): ConsentState
}
