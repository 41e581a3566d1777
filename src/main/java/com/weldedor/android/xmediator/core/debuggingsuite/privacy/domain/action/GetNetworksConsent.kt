/*
 * Passes NetworksConsentService's flow through unchanged. Each execute call returns a new flow
 * from the service.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.NetworksConsentService

internal class GetNetworksConsent(private val networksConsentService: NetworksConsentService) {
    fun execute() = networksConsentService.networksConsent()
}
