package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.config.LoggersConfiguration
import com.google.gson.annotations.SerializedName

/** Gson-mapped "loggers" block of the init response; an absent part leaves that logger off. */
internal class LoggersConfigDTO(
    @SerializedName("local") private val local: LoggerConfigParser?,
    @SerializedName("remote") private val remote: RemoteLoggerConfigDto?,
) {
    /**
     * An absent block stays null after Gson mapping, so LoggersConfiguration receives null for
     * that logger and leaves it off.
     */
    fun toLoggersConfiguration() = LoggersConfiguration(
        local?.toLocalLoggerConfiguration(),
        remote?.toRemoteLoggerConfiguration(),
    )
}
