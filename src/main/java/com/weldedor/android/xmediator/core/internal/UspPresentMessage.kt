/*
 * Supplies the fixed log text stating that the US privacy string is present.
 */
package com.weldedor.android.xmediator.core.internal

internal object UspPresentMessage : () -> String {
    override fun invoke(): String = "IABUSPrivacy_String is present"
}
