/*
 * A fixed log message, returned each time this function object is invoked.
 */
package com.weldedor.android.xmediator.core.internal

internal object AddSuccessWithoutCurrentMessage : () -> String {
    override fun invoke(): String {
        return "adding success instance without current instance"
    }
}
