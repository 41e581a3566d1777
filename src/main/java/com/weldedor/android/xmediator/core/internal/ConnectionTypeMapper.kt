package com.weldedor.android.xmediator.core.internal

import java.util.Locale

/**
 * Locale.US keeps lowercasing the same whatever the device locale is.
 */
internal fun ConnectionType.toConnectionParams(): Map<String, String> = mapOf(
    toLowercaseName(NetworkInfoKey.CONNECTION_TYPE) to name.lowercase(Locale.US)
)
