package com.drabenex.xmediator.mediation.helium.entities

import com.chartboost.chartboostmediationsdk.ChartboostMediationImpressionData

/** Gets the impression-level revenue data of one shown ad. */
internal interface ImpressionDataListener {
    /**
     * Called at most once per registration with ChartboostMediationImpressionDataHandler.
     */
    fun onAdImpression(impressionData: ChartboostMediationImpressionData)
}
