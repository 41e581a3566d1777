/*
 * Copies the IAB consent values from preferences into the shared ConsentReader state, then logs
 * each string that is present and passes every present value to the listener. All four values are
 * stored before the first listener call.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class ConsentPreferencesReader(
    private val state: ConsentReader,
    private val listener: ConsentListener,
) {
    suspend fun read() {
        state.tcString.set(state.preferences.value.getString("IABTCF_TCString", null))
        state.additionalConsent.set(state.preferences.value.getString("IABTCF_AddtlConsent", null))
        state.usPrivacy.set(state.preferences.value.getString("IABUSPrivacy_String", null))
        // -1 is the default that getInt returns when the IABTCF_gdprApplies key is missing.
        state.gdprApplies.set(state.preferences.value.getInt("IABTCF_gdprApplies", -1))

        // A missing key is read as null, so only the strings that are present are logged and
        // forwarded.
        state.tcString.get()?.let {
            XMediatorLogger.debug(Category.consent, TcStringLogMessage(it))
            listener.onTcString(it)
        }
        state.additionalConsent.get()?.let {
            XMediatorLogger.debug(Category.consent, LastAcStringLogMessage(it))
            listener.onAdditionalConsent(it)
        }
        state.usPrivacy.get()?.let {
            XMediatorLogger.debug(Category.consent, UsPrivacyLogMessage(it))
            listener.onUsPrivacy(it)
        }
        // gdprApplies is forwarded without a log line and only when it is not -1, so a stored 0 is
        // still forwarded.
        state.gdprApplies.get().takeIf { it != -1 }?.let { listener.onGdprApplies(it) }
    }
}
