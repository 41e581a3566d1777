/*
 * Extensions that give enum key names in lowercase with a fixed locale, whatever the device
 * locale.
 */
package com.weldedor.android.xmediator.core.internal

import java.util.Locale

internal fun StatsKey.toLowercaseName(): String {
    return this.name.lowercase(Locale.US)
}

internal fun NetworkInfoKey.toLowercaseName(): String {
    return this.name.lowercase(Locale.US)
}
