/*
 * A shared singleton that returns fixed log text about retrying a notification after an error.
 */
package com.weldedor.android.xmediator.core.internal

internal object RetryNotificationLogMessage : () -> String {
    override fun invoke() = "Retrying notification after error."
}
