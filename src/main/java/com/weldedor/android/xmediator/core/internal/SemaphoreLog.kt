/*
 * Debug logging under the SEMAPHORE category. logDebug prefixes the message with "tag -> " unless
 * the tag is empty, and builds the text inside the logger's lambda.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal val SEMAPHORE_TAG = Category("SEMAPHORE")

internal fun logDebug(tag: String, message: () -> String) {
    XMediatorLogger.debug(SEMAPHORE_TAG) {
        StringBuilder().append(if (tag.isEmpty()) "" else "$tag -> ").append(message()).toString()
    }
}
