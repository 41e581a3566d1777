/*
 * Holds a logger configuration filled by Gson and converts it into a LocalLoggerConfiguration. The
 * result has a message pattern, per-category levels and an optional maximum message length.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.config.CategoryLoggerConfiguration
import com.drabenex.xmediator.core.utils.logging.config.LocalLoggerConfiguration
import com.google.gson.annotations.SerializedName

internal class LoggerConfigParser {
    /**
     * Gson sets the lateinit fields. If the JSON lacks pattern or categories,
     * toLocalLoggerConfiguration throws when it reads them.
     */
    @SerializedName("pattern")
    private lateinit var pattern: String

    @SerializedName("message_max_length")
    private var messageMaxLength: Int? = null

    @SerializedName(CATEGORIES)
    private lateinit var categories: Map<String, String>

    /**
     * A level string must equal a Level entry name exactly, case included, or its category is
     * dropped. Example: categories {a: an exact entry name, b: "loud"} yields a level only for a.
     */
    fun toLocalLoggerConfiguration() = LocalLoggerConfiguration(
        messagePattern = pattern,
        categoryLoggerConfiguration = CategoryLoggerConfiguration(
            categoryLevels = categories.mapNotNull { categoryLevel ->
                Level.entries.firstOrNull { it.name == categoryLevel.value }
                    ?.let { level ->
                        Category(categoryLevel.key) to level
                    }
            }.toMap()
        ),
        messageMaxLength = messageMaxLength,
    )

    companion object {
        const val CATEGORIES = "categories"
    }
}
