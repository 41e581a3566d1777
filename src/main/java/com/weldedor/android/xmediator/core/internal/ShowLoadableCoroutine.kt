/*
 * Shows a loaded ad on an activity; the loadable must also be Showable.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.adapters.Showable
import com.drabenex.xmediator.core.domain.mediation.adapters.ShowableFromAdSpace

internal fun showLoadable(
    loadable: Loadable,
    activity: Activity,
    adSpaceId: String?,
) {
    (loadable as Showable).also {
        // onShowed is used only for a ShowableFromAdSpace with a non-null id; otherwise show is
        // called.
        if (it is ShowableFromAdSpace && adSpaceId != null) it.onShowed(activity, adSpaceId)
        else it.show(activity)
    }
}
