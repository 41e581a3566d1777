/*
 * Routes repository log lines to the AD-REPO category, prefixing each message with its tag.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

/**
 * @suppress
 */
internal object RepoLog {
    internal val repoTag = Category("AD-REPO")

    fun debug(
        tag: String,
        message: () -> String
    ) {
        // An empty tag adds no prefix; for example, tag "cache" and message "hit" give "cache ->
        // hit".
        XMediatorLogger.debug(repoTag) { "${if (tag.isEmpty()) "" else "$tag -> "}${message()}" }
    }

    fun info(
        tag: String,
        message: () -> String
    ) {
        XMediatorLogger.info(repoTag) { "${if (tag.isEmpty()) "" else "$tag -> "}${message()}" }
    }
}
