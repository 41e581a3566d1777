package com.weldedor.android.xmediator.core.internal

import android.util.Base64

/**
 * Reads the vendor consents of an IAB TCF v2 TC string (its core segment).
 */
internal class TcConsentParser : FlagStorage {

    /**
     * Null before any string arrives, after a null string and after a failed decode.
     */
    private var vendorIds: Set<Int>? = null

    /**
     * Null until a TC string has been decoded.
     */
    override fun readFlag(vendorId: Int): Boolean? = vendorIds?.contains(vendorId)

    override fun writeValue(rawString: String?) {
        // A null string or any decode failure, such as a string too short for the offsets read,
        // resets this to null.
        vendorIds = rawString?.let { runCatching { decodeVendorConsents(it) }.getOrNull() }
    }

    // The core segment's fixed fields take 213 bits; then MaxVendorId (16 bits), IsRangeEncoding
    // (1 bit) and either one bit per vendor or NumEntries (12 bits) of ranges.
    private fun decodeVendorConsents(tcString: String): Set<Int> {
        val flags = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
        val bytes = Base64.decode(tcString.substringBefore('.'), flags)
        fun bits(from: Int, count: Int) = (from until from + count)
            .fold(0) { value, i -> (value shl 1) or ((bytes[i / 8].toInt() shr (7 - i % 8)) and 1) }
        val maxVendorId = bits(213, 16)
        // Bit 229 is the flag itself, so vendor n's consent bit is bit 229 + n.
        if (bits(229, 1) == 0) return (1..maxVendorId).filter { bits(229 + it, 1) == 1 }.toSet()
        val ids = mutableSetOf<Int>()
        // 242 is 230 plus the 12-bit NumEntries; a range entry takes 1 + 16 + 16 = 33 bits, a
        // single id 1 + 16 = 17.
        var position = 242
        repeat(bits(230, 12)) {
            val start = bits(position + 1, 16)
            if (bits(position, 1) == 1) {
                ids.addAll(start..bits(position + 17, 16))
                position += 33
            } else {
                ids.add(start)
                position += 17
            }
        }
        return ids
    }
}
