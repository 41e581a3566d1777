/*
 * Stands in as a loadable, showable and rewardable adapter when nothing is cached. It reports
 * itself ready, but every show attempt fails at once through the show listener with a CACHE_EMPTY
 * error. Load and destroy do nothing, and this class never calls its load or reward listeners.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.adapters.Rewardable
import com.drabenex.xmediator.core.domain.mediation.adapters.Showable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardListener

/**
 * Adapter used when cache is empty.
 * Not meant for usage outside the XMediator SDK.
 */
internal class CacheEmptyAdapter : Loadable, Showable, Rewardable {
    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null
    override var rewardListener: RewardListener? = null

    override fun load() {
    }

    override fun destroy() {
    }

    /**
     * Reports ready even though nothing can be shown, so the failure only appears once show is
     * called.
     */
    override fun isReady(): Boolean = true

    override fun show(activity: Activity) {
        showListener?.onFailedToShow(
            AdapterShowError.ShowFailed(
                adapterCode = 100300,
                errorName = "CACHE_EMPTY",
            ),
        )
    }
}
