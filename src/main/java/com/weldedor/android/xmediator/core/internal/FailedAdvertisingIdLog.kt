/*
 * Constant log message used when reading the advertising id throws.
 */
package com.weldedor.android.xmediator.core.internal

internal object FailedAdvertisingIdLog : () -> String {
    override fun invoke(): String = "Failed to retrieve advertising id."
}
