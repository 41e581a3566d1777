package com.weldedor.android.xmediator.core.internal

import android.content.Context
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

/**
 * Reads the advertising id; an empty string when ad tracking is limited or the read fails.
 */
internal class AdvertisingIdFetcher {
    /**
     * Passes itself so fetchAdvertisingId can log through logDebug.
     */
    suspend fun fetch(context: Context): String = fetchAdvertisingId(context, this)

    /**
     * The message is built lazily.
     */
    fun logDebug(message: () -> String) = XMediatorLogger.debug(LogTags.tag, message)
}
