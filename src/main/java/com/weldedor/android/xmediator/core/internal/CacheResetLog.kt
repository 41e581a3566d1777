/*
 * Supplies a fixed log message, built only when invoked.
 */
package com.weldedor.android.xmediator.core.internal

internal object CacheResetLog : () -> Any {

    override fun invoke(): Any = "Resetting mediation network name mappings cache"
}
