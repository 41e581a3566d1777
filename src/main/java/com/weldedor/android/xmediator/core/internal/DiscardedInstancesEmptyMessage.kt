/*
 * Supplies the fixed log text for a discarded cached instances repository that holds no instances.
 */
package com.weldedor.android.xmediator.core.internal

internal object DiscardedInstancesEmptyMessage : () -> String {
    override fun invoke(): String = "Discarded cached instances repository - No discarded instances found."
}
