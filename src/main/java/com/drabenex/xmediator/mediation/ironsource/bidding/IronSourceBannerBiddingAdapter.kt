package com.drabenex.xmediator.mediation.ironsource.bidding

import android.app.Activity
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.mediation.ironsource.IronSourceBannerAdapter
import com.drabenex.xmediator.mediation.ironsource.IronSourceLoadParams
import java.lang.ref.WeakReference

/** A server bid's banner: the demand-only banner loaded with the bid's payload (ad markup). */
internal class IronSourceBannerBiddingAdapter(
    activityWeakReference: WeakReference<Activity>, loadParams: IronSourceLoadParams, bannerSize: BannerSize
) : IronSourceBannerAdapter(activityWeakReference, loadParams, bannerSize)
