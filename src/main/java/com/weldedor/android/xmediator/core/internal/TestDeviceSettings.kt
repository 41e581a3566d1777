package com.weldedor.android.xmediator.core.internal

/**
 * What the init response (or the forceTestDevice toggle) says about this device.
 */
internal data class TestDeviceSettings(
    val isTestDevice: Boolean,
    val enableLocalLogs: Boolean,
)
