/*
 * Gives callers two entry points to AppLovin's MAX debugging screens. Each reads the SDK instance
 * held by ApplovinInitializer. When that instance is null, meaning MAX has not been initialized
 * yet, it logs a warning under the max category instead of opening anything.
 */
package com.drabenex.xmediator.mediation.applovin.max

import android.content.Context
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.applovin.ApplovinInitializer
import com.drabenex.xmediator.mediation.applovin.utils.max

/**
 * Opens the MAX Mediation Debugger
 *
 * @param context the required context
 */
fun openMediationDebugger(context: Context) {
    // The warning branch runs only when appLovinSdk is null, because showMediationDebugger returns
    // Unit rather than a nullable value.
    ApplovinInitializer.appLovinSdk?.showMediationDebugger()
        ?: XMediatorLogger.warning(Category.max) { "Could not open MAX Mediation Debugger. You need to load an ad to ensure MAX's SDK is initialized." }
}

/**
 * Opens the MAX Creative Debugger
 *
 * @param context the required context
 */
fun openCreativeDebugger(context: Context) {
    val appLovinSdk = ApplovinInitializer.appLovinSdk
    if (appLovinSdk != null) {
        // The creative debugger is switched on in the SDK settings before the show call, so it
        // opens even if it was off.
        appLovinSdk.settings.setCreativeDebuggerEnabled(true)
        appLovinSdk.showCreativeDebugger()
    } else {
        XMediatorLogger.warning(Category.max) { "Could not open MAX Creative Debugger. You need to load an ad to ensure MAX's SDK is initialized." }
    }
}
