/*
 * When invoked, passes the ad info, show details and detail text to the service's event notifier.
 */
package com.weldedor.android.xmediator.core.internal

internal class AdLoadSuspendLambda(private val instance: AdNotifierService, private val adInfo: AdInstanceInfo, private val showEvent: AdRequest3, private val detail: String) {
    suspend operator fun invoke() = instance.eventNotifier.notifyEvent(adInfo, showEvent, detail = detail)
}
