package com.drabenex.xmediator.core.domain.mediation.adapters

import android.app.Activity

/** A fullscreen ad that can also be shown for a given ad space. */
interface ShowableFromAdSpace {
    /**
     * The ad space name is passed along with the activity that shows the ad.
     */
    fun onShowed(activity: Activity, adSpace: String)
}
