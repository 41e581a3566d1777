/*
 * Stores each consent value it is given in the repository. The TC and additional-consent strings
 * are also handed to their decoders, after the raw string is stored.
 */
package com.weldedor.android.xmediator.core.internal

/**
 * Stores the values read into the repository and hands the strings to its decoders.
 */
internal class ConsentListener2(private val repository: ConsentRepository3) : ConsentListener {
    override fun onTcString(tcString: String) {
        repository.tcString.set(tcString)
        repository.tcConsentDecoder.writeValue(tcString)
    }

    override fun onAdditionalConsent(acString: String) {
        repository.acString.set(acString)
        repository.acConsentDecoder.writeValue(acString)
    }

    /**
     * The US privacy string and gdprApplies are only stored and have no decoder.
     */
    override fun onUsPrivacy(usPrivacyString: String) {
        repository.uspString.set(usPrivacyString)
    }

    override fun onGdprApplies(gdprApplies: Int) {
        repository.gdprApplies.set(gdprApplies)
    }
}
