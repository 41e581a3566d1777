/*
 * Removes the stored CCPA consent string key from the preferences being edited and leaves the
 * other entries untouched.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.MutablePreferences

internal class PreferenceRemover internal constructor(private val store: DataStoreRepository) {
    internal suspend operator fun invoke(preferences: MutablePreferences) {
        preferences.remove(store.ccpaConsentStringKey)
    }
}
