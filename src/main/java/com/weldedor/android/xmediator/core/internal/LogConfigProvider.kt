/*
 * Builds a logging configuration from stored level and category sets, the session id, the app key
 * and the device locale. The getter is recomputed on every read, so changes to the stored sets
 * take effect on the next access.
 */
package com.weldedor.android.xmediator.core.internal

import android.content.Context
import com.drabenex.xmediator.core.domain.papertrail.LogConfig
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import java.util.Locale
import java.util.UUID

internal class LogConfigProvider(
    private val context: Context,
    private val sessionId: String?,
    private val appKey: () -> String,
) : LogConfigSource {
    private val preferences = context.applicationContext.getSharedPreferences(
        "com.drabenex.xmediator.unity.logging",
        Context.MODE_PRIVATE,
    )

    /**
     * Without a sessionId, each read gets a new random UUID as userId. Underscores in category
     * names become hyphens and the names are uppercased, so "ad_load" becomes "AD-LOAD". An empty
     * stored set becomes ANY alone.
     */
    override val logConfig: LogConfig
        get() = LogConfig(
            level = preferences.getStringSet("levels", emptySet())
                ?.map {
                    // Unknown strings count as ERROR, and the mapped level with the smallest
                    // verbosity is kept. An empty set gives ERROR.
                    when (it) {
                        "error" -> Level.ERROR
                        "warn" -> Level.WARN
                        "info" -> Level.INFO
                        "debug" -> Level.DEBUG
                        else -> Level.ERROR
                    }
                }
                ?.minByOrNull { it.verbosity }
                ?: Level.ERROR,
            categories = preferences.getStringSet("categories", emptySet())
                ?.map { Category(it.replace("_", "-").uppercase(Locale.ENGLISH)) }
                ?.toSet()
                ?.takeIf { it.isNotEmpty() }
                ?: setOf(Category("ANY")),
            userId = sessionId ?: UUID.randomUUID().toString(),
            appKey = appKey(),
            country = context.applicationContext.resources.configuration?.locales
                ?.get(0)?.country.orEmpty(),
        )

    override val hasStoredConfig: Boolean
        get() = preferences.contains("levels") && preferences.contains("categories")
}
