package com.drabenex.xmediator.mediation.google_ads.utils

import android.content.Context
import com.google.android.gms.ads.MobileAds

/** Opens Google's ad inspector (the debugging suite calls this by reflection); onClosed runs when it closes. */
fun openAdInspector(context: Context, onClosed: Runnable) {
    MobileAds.openAdInspector(context) { onClosed.run() }
}
