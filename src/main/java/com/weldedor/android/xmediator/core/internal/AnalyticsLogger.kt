/*
 * Reports parameters by info level: the base entries always, plus the medium or the high map only
 * when that exact level applies.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application

internal class AnalyticsLogger(
    private val infoLevel: InfoLevel = InfoLevel.LOW,
) : NetworkInfoSource {

    var baseParams: MutableMap<String, Any?> = mutableMapOf()
    val mediumParams: MutableMap<String, Any?> = mutableMapOf()
    val highParams: MutableMap<String, Any?> = mutableMapOf()

    override fun collectInfo(infoLevel: InfoLevel): Map<String, Any?> {
        // UNSET falls back to the constructor level, which is LOW by default.
        val requestedInfoLevel = infoLevel.takeIf { it != InfoLevel.UNSET } ?: this.infoLevel
        // HIGH leaves out mediumParams; on duplicate keys the later map wins.
        return baseParams +
            (if (requestedInfoLevel == InfoLevel.MEDIUM) mediumParams else emptyMap()) +
            (if (requestedInfoLevel == InfoLevel.HIGH) highParams else emptyMap())
    }

    override fun attach(application: Application) {
        baseParams = mutableMapOf()
    }

    override fun close() {
        baseParams.clear()
    }
}
