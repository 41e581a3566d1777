/*
 * Copies the consent-given and consent-required flags from ConsentSettings into
 * MutablePreferences, as a suspend function of the kind DataStore edit takes.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.MutablePreferences

internal class SaveConsentPreferences(private val settings: ConsentSettings) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(
        preferences: MutablePreferences,
    ) {
        preferences[ConsentPreferenceKeys.consentGiven] = settings.consentGiven
        preferences[ConsentPreferenceKeys.consentRequired] = settings.consentRequired
    }
}
