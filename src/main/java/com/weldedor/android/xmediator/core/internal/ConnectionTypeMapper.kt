/*
 * Turns a connection type into a one-entry map under the lowercase connection-type key, with the
 * enum name lowercased in the US locale so device locale can't alter it.
 */
@file:JvmName("ConnectionTypeMapper")

package com.weldedor.android.xmediator.core.internal

import java.util.Locale

internal fun ConnectionType.toMap(): Map<String, String> = mapOf(
    NetworkInfoKey.CONNECTION_TYPE.toLowercaseName() to name.lowercase(Locale.US)
)
