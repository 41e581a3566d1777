/*
 * Supplies a log line listing all toggle values, read when the message is invoked.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles

internal object TogglesMessage : () -> String {
    override fun invoke(): String = "Toggles: ${XMediatorToggles.all}"
}
