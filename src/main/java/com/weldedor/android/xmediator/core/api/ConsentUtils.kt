/*
 * Exposes consent strings and per-vendor consent checks as static functions callable from Java,
 * each delegating to one ConsentProvider that is fetched from AppContainer when the object is
 * first accessed.
 */
package com.weldedor.android.xmediator.core.api

import com.weldedor.android.xmediator.core.internal.AppContainer
import com.weldedor.android.xmediator.core.internal.ConsentProvider

object ConsentUtils {
    val consentProvider: ConsentProvider =
        AppContainer.let {
            // The application property is read and its value discarded before the provider value
            // is taken.
            it.application
            it.consentProvider.value
        }

    @JvmStatic
    fun getAcString(): String? = consentProvider.consentStrings.acString()

    @JvmStatic
    fun getTcString(): String? = consentProvider.consentStrings.tcString()

    @JvmStatic
    fun getUsPrivacyString(): String? = consentProvider.consentStrings.usPrivacyString()

    @JvmStatic
    fun getGdprApplies(): Int = consentProvider.gdprApplies()

    @JvmStatic
    fun hasAcConsent(vendorId: Int): Boolean? = consentProvider.hasAcConsent(vendorId)

    @JvmStatic
    fun hasTcConsent(vendorId: Int): Boolean? = consentProvider.hasTcConsent(vendorId)
}
