/*
 * Wraps a loadable's destroy call as a no-argument function to run later.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

internal class DestroyLoadableAction(private val loadable: Loadable) : () -> Unit {
    override fun invoke() {
        loadable.destroy()
    }
}
