package com.weldedor.android.xmediator.core.internal

/** The name the error report and the waterfall dependencies give the same source. */
internal typealias DeviceProvider = DeviceInfoProvider

/**
 * Source of the device description sent with requests.
 */
internal interface DeviceInfoProvider {
    /**
     * Suspend function seen from Java. The result arrives through the continuation.
     */
    suspend fun fetch(): DeviceInfo
}
