package com.weldedor.android.xmediator.core.internal

/**
 * Source of the device description sent with requests.
 */
internal interface DeviceInfoProvider {
    suspend fun getDevice(): DeviceInfo
}
