package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError

/**
 * Events an adapter reports while showing; only failures and closes carry data, and close info may
 * be null.
 */
internal sealed class ShowEvent {
    object Impression : ShowEvent()
    object Clicked : ShowEvent()
    data class FailedToShow(val adapterShowError: AdapterShowError) : ShowEvent()
    class Closed(val impressionInfo: AdapterImpressionInfo?) : ShowEvent()
    object Shown : ShowEvent()
}
