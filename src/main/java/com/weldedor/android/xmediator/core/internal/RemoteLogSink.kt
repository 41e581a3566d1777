package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level

/**
 * Where RemoteAppender hands its log lines, with the fingerprint and app key they carry.
 */
interface RemoteLogSink {
    fun setFingerprint(fingerprint: String)

    fun setAppKey(appKey: String)

    /**
     * Suspends; each line carries its category and level with the fingerprint and app key last
     * set.
     */
    suspend fun send(category: Category, level: Level, message: String)
}
