/*
 * Sends debug and info messages to the shared logger under the BUFFER category, passing the
 * message lambda on so its text is built only when the logger calls it.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal object BufferLogger {
    private val TAG = Category("BUFFER")
    fun debug(message: () -> String) = XMediatorLogger.debug(TAG) { message() }
    fun info(message: () -> String) = XMediatorLogger.info(TAG) { message() }
}
