/*
 * Turns Google SDK events into calls on the listeners of Loadable, Showable, Embeddable and
 * Rewardable adapters. The load, show, click, dismiss, failure and reward events each go through
 * notifyOrLog; a null listener only produces a warning, and never an exception. Impressions depend
 * on useImpressionEcpm. Without it, the impression callback reports a plain impression and paid
 * events are dropped. With it, the impression callback only logs, and the paid event reports the
 * impression with its eCPM. For a given flag value, only one of the two paths reaches
 * onNetworkImpression.
 */
@file:Suppress("TooManyFunctions")

package com.drabenex.xmediator.mediation.google_ads.utils

import com.drabenex.xmediator.core.domain.banner.Embeddable
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.adapters.Rewardable
import com.drabenex.xmediator.core.domain.mediation.adapters.Showable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo

// Each event goes to the adapter's listener, or to the log when no listener is set. The adapters
// call them as extensions or with the adapter first.

private inline fun <T : Any> T?.notifyOrLog(logger: GoogleLogger, event: String, notify: T.() -> Unit) {
    // The event is dropped when there is no listener; the warning names it, including any error
    // text.
    if (this != null) notify() else logger.warning { "No listener to notify $event" }
}

/** With a reported eCPM the load carries it as "reported_ecpm", which replaces the instance's eCPM. */
fun notifyOnLoadedOrLog(adapter: Loadable, responseInfo: ResponseInfo?, logger: GoogleLogger, reportedEcpm: Float? = null) =
    adapter.loadListener.notifyOrLog(logger, "onLoaded") {
        // The first AdapterLoadInfo argument is always null. The sub-network is the simple class
        // name of the mediation adapter, or null when Google served the ad. With reportedEcpm 1.5f
        // the extras are {"reported_ecpm": 1.5f}; without it the extras are null.
        onLoaded(AdapterLoadInfo(null, responseInfo?.subNetworkName(), reportedEcpm?.let { mapOf("reported_ecpm" to it) }))
    }

/**
 * The extension and the top-level function would compile to the same JVM signature, because the
 * receiver becomes the first parameter; the JvmName keeps them apart. The same holds for each …Ext
 * pair below.
 */
@JvmName("notifyOnLoadedOrLogExt")
fun Loadable.notifyOnLoadedOrLog(responseInfo: ResponseInfo?, logger: GoogleLogger, reportedEcpm: Float? = null) =
    notifyOnLoadedOrLog(this, responseInfo, logger, reportedEcpm)

/**
 * The event name embeds the error's toString, so the warning shows which failure was lost.
 */
fun notifyOnFailedToLoadOrLog(adapter: Loadable, loadError: AdapterLoadError, logger: GoogleLogger) =
    adapter.loadListener.notifyOrLog(logger, "onFailedToLoad($loadError)") { onFailedToLoad(loadError) }

/**
 * Same event as the top-level form; only the calling style differs.
 */
@JvmName("notifyOnFailedToLoadOrLogExt")
fun Loadable.notifyOnFailedToLoadOrLog(error: AdapterLoadError, logger: GoogleLogger) =
    notifyOnFailedToLoadOrLog(this, error, logger)

/**
 * onShowed goes to the adapter's show listener.
 */
fun notifyOnShowedOrLog(adapter: Showable, logger: GoogleLogger) =
    adapter.showListener.notifyOrLog(logger, "onShowed") { onShowed() }

/**
 * Extension form of the call above; the JvmName avoids the signature clash.
 */
@JvmName("notifyOnShowedOrLogExt")
fun Showable.notifyOnShowedOrLog(logger: GoogleLogger) = notifyOnShowedOrLog(this, logger)

/**
 * Embeddable has its own receiver type, so it needs no JvmName.
 */
fun Embeddable.notifyOnShowedOrLog(logger: GoogleLogger) = showListener.notifyOrLog(logger, "onShowed") { onShowed() }

/**
 * onClicked goes to the show listener.
 */
fun notifyOnClickedOrLog(adapter: Showable, logger: GoogleLogger) =
    adapter.showListener.notifyOrLog(logger, "onClicked") { onClicked() }

/**
 * Extension form of the click call above.
 */
@JvmName("notifyOnClickedOrLogExt")
fun Showable.notifyOnClickedOrLog(logger: GoogleLogger) = notifyOnClickedOrLog(this, logger)

/**
 * Click event for embeddable adapters.
 */
fun Embeddable.notifyOnClickedOrLog(logger: GoogleLogger) = showListener.notifyOrLog(logger, "onClicked") { onClicked() }

/**
 * onDismissed goes to the show listener.
 */
fun notifyOnDismissedOrLog(adapter: Showable, logger: GoogleLogger) =
    adapter.showListener.notifyOrLog(logger, "onDismissed") { onDismissed() }

/**
 * Extension form of the dismiss call above.
 */
@JvmName("notifyOnDismissedOrLogExt")
fun Showable.notifyOnDismissedOrLog(logger: GoogleLogger) = notifyOnDismissedOrLog(this, logger)

/**
 * Dismiss event for embeddable adapters.
 */
fun Embeddable.notifyOnDismissedOrLog(logger: GoogleLogger) = showListener.notifyOrLog(logger, "onDismissed") { onDismissed() }

/**
 * The show error is passed to the listener as is, and also named in the warning when no listener
 * is set.
 */
fun notifyOnFailedToShowOrLog(adapter: Showable, showError: AdapterShowError, logger: GoogleLogger) =
    adapter.showListener.notifyOrLog(logger, "onFailedToShow($showError)") { onFailedToShow(showError) }

/**
 * Extension form of the show-failure call above.
 */
@JvmName("notifyOnFailedToShowOrLogExt")
fun Showable.notifyOnFailedToShowOrLog(error: AdapterShowError, logger: GoogleLogger) =
    notifyOnFailedToShowOrLog(this, error, logger)

/** With useImpressionEcpm the impression is reported by the paid event instead, with its value. */
private fun AdapterShowListener?.networkImpression(logger: GoogleLogger, useImpressionEcpm: Boolean) {
    // Under useImpressionEcpm this only logs, so the impression is not counted twice.
    if (useImpressionEcpm) logger.debug { "The impression is reported with the paid event" }
    else notifyOrLog(logger, "onNetworkImpression") { onNetworkImpression() }
}

/** A paid event reports the impression, with the eCPM of its value (micros per impression), under useImpressionEcpm. */
private fun AdapterShowListener?.paidEvent(logger: GoogleLogger, useImpressionEcpm: Boolean, adValue: AdValue) {
    // Without the flag, the paid event is dropped silently, with no log: the impression callback
    // already reported it.
    if (!useImpressionEcpm) return
    // valueMicros is the value of one impression in millionths of a currency unit, so dividing by
    // 1000 gives the price per thousand impressions. For example, 2500 micros gives 2.5.
    notifyOrLog(logger, "onNetworkImpression") { onNetworkImpression(AdapterImpressionInfo(adValue.valueMicros / 1000f, emptyMap())) }
}

/**
 * All three impression forms go through networkImpression, so the flag acts the same for each
 * adapter kind.
 */
fun notifyOnNetworkImpressionOrLog(adapter: Showable, logger: GoogleLogger, useImpressionEcpm: Boolean) =
    adapter.showListener.networkImpression(logger, useImpressionEcpm)

/**
 * Extension form; it calls networkImpression directly rather than the top-level function.
 */
@JvmName("notifyOnNetworkImpressionOrLogExt")
fun Showable.notifyOnNetworkImpressionOrLog(logger: GoogleLogger, useImpressionEcpm: Boolean) =
    showListener.networkImpression(logger, useImpressionEcpm)

/**
 * Impression event for embeddable adapters, with the same useImpressionEcpm rule.
 */
fun Embeddable.notifyOnNetworkImpressionOrLog(logger: GoogleLogger, useImpressionEcpm: Boolean) =
    showListener.networkImpression(logger, useImpressionEcpm)

/**
 * The paid event forms all go through paidEvent, which reports the impression only when the flag
 * is on.
 */
fun notifyOnPaidEventOrLog(adapter: Showable, logger: GoogleLogger, useImpressionEcpm: Boolean, adValue: AdValue) =
    adapter.showListener.paidEvent(logger, useImpressionEcpm, adValue)

/**
 * Extension form of the paid event call above.
 */
@JvmName("notifyOnPaidEventOrLogExt")
fun Showable.notifyOnPaidEventOrLog(logger: GoogleLogger, useImpressionEcpm: Boolean, adValue: AdValue) =
    showListener.paidEvent(logger, useImpressionEcpm, adValue)

/**
 * Paid event for embeddable adapters.
 */
fun Embeddable.notifyOnPaidEventOrLog(logger: GoogleLogger, useImpressionEcpm: Boolean, adValue: AdValue) =
    showListener.paidEvent(logger, useImpressionEcpm, adValue)

/**
 * onEarnReward goes to the reward listener, not the show listener.
 */
fun notifyOnEarnRewardOrLog(adapter: Rewardable, logger: GoogleLogger) =
    adapter.rewardListener.notifyOrLog(logger, "onEarnReward") { onEarnReward() }

/**
 * Extension form of the reward call above.
 */
@JvmName("notifyOnEarnRewardOrLogExt")
fun Rewardable.notifyOnEarnRewardOrLog(logger: GoogleLogger) = notifyOnEarnRewardOrLog(this, logger)
