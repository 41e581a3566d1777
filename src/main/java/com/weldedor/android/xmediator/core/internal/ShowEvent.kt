package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError

/**
 * Events an adapter reports while showing; only failures and impressions carry data, and the
 * impression info may be null.
 */
internal sealed class ShowEvent {
    class Impression(val info: AdapterImpressionInfo?) : ShowEvent()
    object Clicked : ShowEvent()
    data class FailedToShow(val adapterShowError: AdapterShowError) : ShowEvent()
    object Closed : ShowEvent()
    object Shown : ShowEvent()
}
