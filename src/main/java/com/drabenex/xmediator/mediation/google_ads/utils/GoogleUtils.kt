package com.drabenex.xmediator.mediation.google_ads.utils

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration
import com.drabenex.xmediator.mediation.google_ads.domain.entities.GoogleLoadParams
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import java.lang.ref.WeakReference

internal fun buildAdFailedToLoadMessage(loadAdError: LoadAdError, loadParams: GoogleLoadParams): String =
    "onAdFailedToLoad: adUnitId=${loadParams.adunitId}, code=${loadAdError.code}, message=${loadAdError.message}"

/** The mediated network that served the ad (the adapter class's simple name), or null when Google served it. */
internal fun ResponseInfo.subNetworkName(): String? = mediationAdapterClassName?.substringAfterLast('.')

internal fun ResponseInfo?.toSingleLineString(): String = toString().lines().joinToString(" ") { it.trim() }

/** The activity when the params ask to load with it and it is still alive, else the application context. */
internal fun resolveContext(
    loadParams: GoogleLoadParams,
    activityReference: WeakReference<Activity>,
    applicationContext: Context,
): Context = activityReference.get()?.takeIf { loadParams.loadWithActivity && !it.isFinishing } ?: applicationContext

/**
 * Puts the user's consent in the AdMob extras: no consent asks for non-personalized ads ("npa"),
 * do-not-sell asks for restricted data processing ("rdp"); unknown values add nothing.
 */
internal fun Bundle.addConsent(
    consent: ConsentConfiguration,
    @Suppress("UNUSED_PARAMETER") activityReference: WeakReference<Activity>,
): Bundle = apply {
    if (consent.hasUserConsent == false) putString("npa", "1")
    if (consent.doNotSell == true) putInt("rdp", 1)
}

internal fun AdManagerAdRequest.Builder.addConsent(
    activityReference: WeakReference<Activity>,
    consent: ConsentConfiguration,
): AdManagerAdRequest.Builder = apply {
    addNetworkExtrasBundle(AdMobAdapter::class.java, Bundle().addConsent(consent, activityReference))
}
