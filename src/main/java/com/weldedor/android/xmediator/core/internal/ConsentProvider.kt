package com.weldedor.android.xmediator.core.internal

/**
 * The IAB consent values the app's CMP stored, as the consent reader keeps them current.
 */
class ConsentProvider internal constructor(private val source: ConsentSource) {
    val consentStrings = ConsentStrings()

    /** IABTCF_gdprApplies, -1 when unset. */
    fun gdprApplies(): Int = source.readGdprApplies()

    /**
     * Nullable: null is a third answer besides granted and denied.
     */
    fun hasAcConsent(vendorId: Int): Boolean? = source.readAcFlag(vendorId)

    fun hasTcConsent(vendorId: Int): Boolean? = source.readTcFlag(vendorId)

    /**
     * Inner class whose calls read the source each time; nothing is cached.
     */
    inner class ConsentStrings {
        fun acString(): String? = source.readAcString()
        fun tcString(): String? = source.readTcString()
        fun usPrivacyString(): String? = source.readUspString()
    }
}
