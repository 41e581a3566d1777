/*
 * Creates a CMP provider by reflection from a fixed class name, and returns null when that fails.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.cmp.CMPProvider
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

object CmpProviderLoader {
    fun loadCmpProvider(): CMPProvider? = try {
        Class.forName("com.drabenex.xmediator.mediation.google_ads.XMediatorGoogleUMPCMPProvider")
            .newInstance() as CMPProvider
    } catch (exception: Throwable) {
        // Any Throwable, including a missing class or a failed cast, is logged as its message,
        // then in full at debug.
        XMediatorLogger.warning { "${exception.message}" }
        XMediatorLogger.debug { "$exception" }
        null
    }
}
