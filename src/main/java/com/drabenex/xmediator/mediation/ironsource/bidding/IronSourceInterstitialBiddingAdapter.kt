package com.drabenex.xmediator.mediation.ironsource.bidding

import android.app.Activity
import com.drabenex.xmediator.mediation.ironsource.IronSourceInterstitialAdapter
import com.drabenex.xmediator.mediation.ironsource.IronSourceLoadParams
import java.lang.ref.WeakReference

/** A server bid's interstitial: the demand-only interstitial loaded with the bid's payload (ad markup). */
internal class IronSourceInterstitialBiddingAdapter(
    activityWeakReference: WeakReference<Activity>, loadParams: IronSourceLoadParams
) : IronSourceInterstitialAdapter(activityWeakReference, loadParams)
