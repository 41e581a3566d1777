/*
 * Value holder for four optional consent fields: a GDPR-applies flag and the TC, US privacy and AC
 * strings. toString, equals and hashCode all use these four fields.
 */
package com.weldedor.android.xmediator.core.internal

internal class CmpConsent(
    val gdprApplies: Int?,
    val tcString: String?,
    val usPrivacyString: String?,
    val acString: String?
) {
    override fun toString(): String {
        return StringBuilder()
            .append("CMPConsent(gdprApplies=").append(gdprApplies)
            .append(", tcString=").append(tcString)
            .append(", usPrivacyString=").append(usPrivacyString)
            .append(", acString=").append(acString)
            .append(')')
            .toString()
    }

    /**
     * Equal only when all four fields match, with null matching null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CmpConsent) return false

        if (gdprApplies != other.gdprApplies) return false
        if (tcString != other.tcString) return false
        if (usPrivacyString != other.usPrivacyString) return false
        return acString == other.acString
    }

    /**
     * Folds the same four fields as equals, with a null field counting as 0, so equal consents
     * always hash alike.
     */
    override fun hashCode(): Int {
        var result = gdprApplies?.hashCode() ?: 0
        result = 31 * result + (tcString?.hashCode() ?: 0)
        result = 31 * result + (usPrivacyString?.hashCode() ?: 0)
        result = 31 * result + (acString?.hashCode() ?: 0)
        return result
    }
}
