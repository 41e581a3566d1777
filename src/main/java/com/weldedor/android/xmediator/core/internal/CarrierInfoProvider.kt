/*
 * Reports the carrier name as a network info entry. The name is read from the TelephonyManager
 * that attach stores and close clears.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import android.content.Context
import android.telephony.TelephonyManager
import com.drabenex.xmediator.core.utils.XMediatorToggles

internal class CarrierInfoProvider : NetworkInfoSource {

    private var telephonyManager: TelephonyManager? = null

    override fun collectInfo(infoLevel: InfoLevel): Map<String, Any> {
        // Yields an empty string when the toggle is off, when attach has not run, after close, or
        // when the service lookup returned no TelephonyManager.
        return mapOf(NetworkInfoKey.CARRIER.toLowercaseName() to if (XMediatorToggles.carrierInfoEnabled) telephonyManager?.networkOperatorName.orEmpty() else "")
    }

    override fun attach(application: Application) {
        if (XMediatorToggles.carrierInfoEnabled) {
            telephonyManager = application.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        }
    }

    override fun close() {
        telephonyManager = null
    }
}
