package com.drabenex.xmediator.core.domain.mediation.adapters

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener

/** A fullscreen ad that can be shown once it is ready. */
interface Showable {
    var showListener: AdapterShowListener?

    fun show(activity: Activity)

    /**
     * show returns nothing, so readiness is known only through this call.
     */
    fun isReady(): Boolean
}
