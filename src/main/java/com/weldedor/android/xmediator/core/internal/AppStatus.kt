/*
 * Snapshot of app state: a visibility string plus optional partner, memory, ANR and crash figures.
 */
package com.weldedor.android.xmediator.core.internal

internal data class AppStatus(
    val visibility: String,
    val readyPartners: List<String>?,
    val memoryAppUsage: Int?,
    val memoryAppFree: Int?,
    val memoryAppThreshold: Int?,
    val anrTotal: Int?,
    val crashTotal: Int?,
)
