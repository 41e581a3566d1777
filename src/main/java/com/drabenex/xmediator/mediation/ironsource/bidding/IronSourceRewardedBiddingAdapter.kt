package com.drabenex.xmediator.mediation.ironsource.bidding

import android.app.Activity
import com.drabenex.xmediator.mediation.ironsource.IronSourceRewardedAdapter
import com.drabenex.xmediator.mediation.ironsource.IronSourceLoadParams
import java.lang.ref.WeakReference

/** A server bid's rewarded: the demand-only rewarded loaded with the bid's payload (ad markup). */
internal class IronSourceRewardedBiddingAdapter(
    activityWeakReference: WeakReference<Activity>, loadParams: IronSourceLoadParams
) : IronSourceRewardedAdapter(activityWeakReference, loadParams)
