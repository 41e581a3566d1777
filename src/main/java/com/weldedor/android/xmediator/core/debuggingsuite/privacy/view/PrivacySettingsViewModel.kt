package com.weldedor.android.xmediator.core.debuggingsuite.privacy.view

import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.action.GetConsent
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.domain.action.GetNetworksConsent

/**
 * What the privacy settings screen shows: the consent, and how the networks stand with it.
 */
internal class PrivacySettingsViewModel(getConsent: GetConsent, getNetworksConsent: GetNetworksConsent) {
    /**
     * Built once here; each collector of these flows runs its own upstream collection.
     */
    val consent = getConsent.execute()
    val networksConsent = getNetworksConsent.execute()

    /**
     * Holds nothing to release.
     */
    fun onCleared() = Unit
}
