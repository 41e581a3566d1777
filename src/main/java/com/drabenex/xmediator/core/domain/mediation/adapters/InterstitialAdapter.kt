package com.drabenex.xmediator.core.domain.mediation.adapters

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener

/**
 * Base of the fullscreen adapters: load, show and destroy go to the network's onLoad, onShowed
 * and onDestroy.
 */
abstract class InterstitialAdapter : Loadable, Showable {
    /**
     * Both listeners start null, so the network code has to check them before calling back.
     */
    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null

    abstract fun onLoad()

    abstract fun onShowed(activity: Activity)

    abstract fun onDestroy()

    /**
     * These calls forward unchanged, so any state checks belong in the onX overrides.
     */
    override fun load() = onLoad()

    override fun show(activity: Activity) = onShowed(activity)

    override fun destroy() = onDestroy()
}
