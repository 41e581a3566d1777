/*
 * Singleton producer of the constant log message for a completed load.
 */
package com.weldedor.android.xmediator.core.internal

/**
 * @suppress
 */
internal object LoadedMessage : () -> String {

    override fun invoke(): String = "Loaded"
}
