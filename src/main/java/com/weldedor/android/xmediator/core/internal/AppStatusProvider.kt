package com.weldedor.android.xmediator.core.internal

/**
 * Source of the app status sent with requests.
 */
internal interface AppStatusProvider {
    /**
     * Gives the status as of this call; nothing here stores it.
     */
    fun get(): AppStatus
}
