package com.weldedor.android.xmediator.core.internal

/**
 * Last step of the device info collection: may clear fields before the info is sent.
 */
internal interface DeviceInfoAdjuster {
    /**
     * Returns the DeviceInfo to send in place of the one passed in.
     */
    suspend fun restrictForChildDirected(deviceInfo: DeviceInfo): DeviceInfo
}
