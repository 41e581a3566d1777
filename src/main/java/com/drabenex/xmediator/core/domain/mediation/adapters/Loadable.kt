package com.drabenex.xmediator.core.domain.mediation.adapters

import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener

/** An ad that loads once and answers through its load listener. */
interface Loadable {
    /**
     * This is null until the owner sets it, and load answers go through it.
     */
    var loadListener: LoadableListener?

    fun load()

    fun destroy()
}
