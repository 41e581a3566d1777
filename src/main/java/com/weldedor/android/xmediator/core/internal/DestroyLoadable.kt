/*
 * Suspend action that destroys the wrapped Loadable and returns destroy's result wrapped as a
 * success.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

internal class DestroyLoadable(
    private val loadable: Loadable
) {

    suspend operator fun invoke() = success(loadable.destroy())

}
