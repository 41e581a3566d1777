package com.drabenex.xmediator.mediation.google_ads

import android.app.Activity
import android.os.Bundle

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.mediation.google_ads.domain.AdStringService
import com.drabenex.xmediator.mediation.google_ads.domain.entities.GoogleLoadParams
import com.drabenex.xmediator.mediation.google_ads.utils.addConsent
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest

import java.lang.ref.WeakReference

/**
 * Builds one AdRequest per resolver; the builder is mutated in place, so each resolve call adds to
 * the same builder.
 */
internal class AdRequestResolver(
    private val adStringService: AdStringService,
    private val loadParams: GoogleLoadParams,
    private val activityWeakReference: WeakReference<Activity>,
    private val adRequest: AdRequest.Builder = AdRequest.Builder()
) {

    /**
     * onResult is called exactly once: synchronously unless the ad string has to be fetched from a
     * URL.
     */
    fun resolve(onResult: (Either<AdapterLoadError, AdRequest>) -> Unit) {
        adRequest.setRequestAgent(loadParams.mediationName)
        val bundle = Bundle()
        bundle.addConsent(loadParams.consent, activityWeakReference)
        loadParams.auctionId?.let { bundle.putString("placement_req_id", it) }
        // Consent flags and the auction id travel in the AdMob extras bundle, attached before any
        // ad string is set.
        adRequest.addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
        when {
            // An ad string URL takes precedence over an inline ad string; when both are present
            // the inline one is ignored.
            loadParams.adStringUrl != null ->
                resolveAdStringUrl(loadParams.adStringUrl!!, onResult)
            loadParams.adString != null -> {
                adRequest.setAdString(loadParams.adString!!)
                onResult(adRequest.build().success())
            }
            else -> onResult(adRequest.build().success())
        }
    }

    // Fetches the ad string from the given URL before building the request.
    private fun resolveAdStringUrl(
        adStringUrl: String,
        onResult: (Either<AdapterLoadError, AdRequest>) -> Unit
    ) {
        adStringService.getAdString(adStringUrl) { result ->
            when (result) {
                is Either.Success -> {
                    adRequest.setAdString(result.value)
                    onResult(adRequest.build().success())
                }
                is Either.Error -> onResult(result)
            }
        }
    }
}
