/*
 * Deferred debug text showing the given US privacy string; a null string prints as null.
 */
package com.weldedor.android.xmediator.core.internal

internal class UsPrivacyMessage(private val usPrivacyString: String?) : () -> String {
    override fun invoke(): String {
        return "IABUSPrivacy_String contents: $usPrivacyString"
    }
}
