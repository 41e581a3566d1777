package com.drabenex.xmediator.core.utils.logging.service

import com.drabenex.xmediator.core.utils.logging.Level
import java.util.Locale

/**
 * Fills a pattern: %d the time (empty without one), %l the level, %c the category, %m the
 * message. Without a pattern a line reads "time LEVEL [CATEGORY] message".
 */
internal class LogsFormatterService {
    /** Nothing to prepare: the formatter keeps no state. */
    fun init() = Unit

    /**
     * The message goes in last, so a "%d" or "%c" inside it stays as written. trim removes the
     * space an absent timestamp leaves. Locale.US keeps the digits ASCII.
     */
    fun format(pattern: String?, timestamp: Long?, level: Level, category: String, message: String): String =
        (pattern ?: "%d %l [%c] %m")
            .replace("%d", timestamp?.let { String.format(Locale.US, "%tF %<tT.%<tL", it) }.orEmpty())
            .replace("%l", level.name)
            .replace("%c", category)
            .replace("%m", message)
            .trim()
}
