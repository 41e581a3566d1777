/*
 * Supplies a fixed impression-callback log message as a lambda that is evaluated only when
 * invoked.
 */
package com.weldedor.android.xmediator.core.internal

object ImpressionCallbackMessage : () -> String {
    override fun invoke() = "Triggering impression callback()"
}
