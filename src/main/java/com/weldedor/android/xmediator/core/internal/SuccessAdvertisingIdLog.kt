package com.weldedor.android.xmediator.core.internal

/**
 * Message logged after each fetch attempt finishes.
 */
internal object SuccessAdvertisingIdLog : () -> String {
    override fun invoke(): String = "Retrieved advertising id successfully."
}
