/*
 * Holds remote logger settings read by Gson and converts them to a RemoteLoggerConfiguration. The
 * server DTO becomes its configuration, the category-name-to-level strings become typed Category
 * and Level pairs, and the nullable pattern and maximum message length pass through unchanged.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.config.CategoryLoggerConfiguration
import com.drabenex.xmediator.core.utils.logging.config.RemoteLoggerConfiguration
import com.google.gson.annotations.SerializedName

internal class RemoteLoggerConfigDto(
    @SerializedName("server")
    private val server: ServerConfigurationDto,
    @SerializedName("pattern")
    private val pattern: String?,
    @SerializedName("categories")
    private val categories: Map<String, String>,
    @SerializedName("message_max_length")
    private val messageMaxLength: Int?
) {

    fun toRemoteLoggerConfiguration(): RemoteLoggerConfiguration {
        val server = this.server.toConfiguration()
        val s2Mapped = categories.mapNotNull { (key, value) ->
            val level = Level.entries.firstOrNull { it.name == value } ?: return@mapNotNull null
            Category(key) to level
        }.toMap()
        val categories = CategoryLoggerConfiguration(s2Mapped)
        return RemoteLoggerConfiguration(
            server,
            pattern,
            categories,
            messageMaxLength
        )
    }
}
