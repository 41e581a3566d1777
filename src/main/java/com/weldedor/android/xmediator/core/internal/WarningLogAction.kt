/*
 * Logs one fixed consent-category warning each time it is invoked as a no-argument function.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal object WarningLogAction : () -> Unit {
    override operator fun invoke() {
        XMediatorLogger.warning(Category.consent, WarningLogMessage)
    }
}
