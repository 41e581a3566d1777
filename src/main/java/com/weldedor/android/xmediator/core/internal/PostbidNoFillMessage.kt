package com.weldedor.android.xmediator.core.internal

/**
 * Lambda used to print a message when a postbid no-fill occurs.
 */
internal object PostbidNoFillMessage : () -> String {
    /**
     * An object, so one allocation is reused for each lazy log message.
     */
    override fun invoke(): String = "Postbid no-fill"
}
