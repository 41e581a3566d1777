/*
 * Initializes the factory's network with the partner params, the adapter toggles and the params
 * from loadXifaParams, and stores the outcome in initResult. Only a successful result records its
 * init duration; a failure returned as an Either is stored without timing. Any thrown Throwable is
 * logged and becomes an initialization load error, so initResult is assigned on every path.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.lang.ref.WeakReference

internal suspend fun BannerAdapterFactory.runNetworkInit(
    initPartner: InitPartnerDto, context: Context, activityRef: WeakReference<Activity>
) {
    this@runNetworkInit.initResult = try {
        val startTime = timeProvider.now()
        val currentNetwork = this@runNetworkInit.network
        val initParams = initPartner.params.let { ParamsUtils.withAdapterToggles(it) }
        val result = currentNetwork.initialize(
            initParams + loadXifaParams(), context, activityRef
        )
        (result as? Either.Success)?.let {
            // The measured duration runs from before the params are built until initialize
            // returns.
            statsRepository.recordInitDuration(initPartner.name, timeProvider.now() - startTime)
        }
        result
    } catch (exception: Throwable) {
        XMediatorLogger.error { "(MediationNetwork) Init exception: ${exception.message}" }
        AdapterLoadError.Initialization.error()
    }
}
