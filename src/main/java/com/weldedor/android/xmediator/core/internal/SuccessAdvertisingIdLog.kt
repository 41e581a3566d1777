package com.weldedor.android.xmediator.core.internal

/**
 * Message logged after the advertising id is read.
 */
internal object SuccessAdvertisingIdLog : () -> String {
    override fun invoke(): String = "Retrieved advertising id successfully."
}
