/*
 * Supplies a fixed log message saying that the user interface has moved to the background.
 */
package com.weldedor.android.xmediator.core.internal

internal object UiHiddenMessage : () -> String {
    override fun invoke(): String = "UI HIDDEN: The user interface has moved to the background."
}
