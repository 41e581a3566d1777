package com.weldedor.android.xmediator.core.internal

import java.util.Locale

/**
 * The mediation an instance loads through (its "med_key" param): it names the init response's
 * network name mapping that applies to the networks the instance reports.
 */
internal data class MediationKey(val name: String) {
    /**
     * A fixed locale makes the result the same whatever the device language is; "Key" becomes
     * "key".
     */
    val key: String get() = name.lowercase(Locale.ENGLISH)

    companion object {
        // This is recomputed on each read, so it follows the latest saveMappings.
        val all: List<MediationKey> get() = MemoryRepository.mappings.keys.map { MediationKey(it) }
        val fallback = MediationKey("")
    }
}
