/*
 * Supplies a log message, built only when invoked, that reports the given US privacy value.
 */
package com.weldedor.android.xmediator.core.internal

internal class UsPrivacyLogMessage(
    private val usPrivacyValue: String,
) : () -> String {
    override fun invoke(): String = "Inform last USPrivacy: $usPrivacyValue"
}
