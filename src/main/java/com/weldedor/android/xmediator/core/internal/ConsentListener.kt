package com.weldedor.android.xmediator.core.internal

/**
 * Told each IAB consent value that is present in the app's preferences.
 */
internal interface ConsentListener {
    fun onTcString(tcString: String)
    fun onAdditionalConsent(acString: String)
    fun onUsPrivacy(usPrivacyString: String)
    /**
     * Called only for values present, so an absent value means no call at all.
     */
    fun onGdprApplies(gdprApplies: Int)
}
