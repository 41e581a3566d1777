/*
 * Clears the advertising id in device info when the stored consent marks the user as
 * child-directed, and otherwise returns the device info unchanged.
 */
package com.weldedor.android.xmediator.core.internal

internal class ChildDirectedAdjuster(consentRepository: CmpConsentRepository) : DeviceInfoAdjuster {
    private val repository = consentRepository

    // Child-directed traffic must not carry the advertising id.
    override suspend fun restrictForChildDirected(deviceInfo: DeviceInfo): DeviceInfo {
        val consent = repository.getConsent()
        // A null isChildDirected counts as not child-directed.
        return if (consent.consentInformation.isChildDirected == true) {
            deviceInfo.copy(ifa = "")
        } else {
            deviceInfo
        }
    }
}
