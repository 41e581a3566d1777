package com.weldedor.android.xmediator.core.internal

import java.util.Locale

/** Properties the SDK publishes among the collected info (AdapterRegistry.putProperty). */
internal enum class SdkProperty { NETWORK_READY }

/**
 * Lower-cased with Locale.US so the key stays "network_ready" under any device locale.
 */
internal fun propertyKey(property: SdkProperty): String = property.name.lowercase(Locale.US)
