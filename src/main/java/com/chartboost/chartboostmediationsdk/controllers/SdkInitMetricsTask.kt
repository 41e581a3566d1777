/*
 * Timer task that posts the SDK initialization metrics once, tagged with a result derived from the
 * stored app config state.
 */
package com.chartboost.chartboostmediationsdk.controllers

import com.chartboost.chartboostmediationsdk.domain.AppConfigStorage
import com.chartboost.chartboostmediationsdk.domain.EventResult.SdkInitializationResult.InitResult1A
import com.chartboost.chartboostmediationsdk.domain.EventResult.SdkInitializationResult.InitResult2A
import com.chartboost.chartboostmediationsdk.domain.EventResult.SdkInitializationResult.InitResult2B
import com.chartboost.chartboostmediationsdk.domain.Metrics
import com.chartboost.chartboostmediationsdk.domain.MetricsManager

import java.util.TimerTask

/**
 * Creates a timer task to send metrics.
 *
 * @param metricsDataSet The metrics data set to send.
 */
class SdkInitMetricsTask(
    private val metricsDataSet: Set<Metrics>,
) : TimerTask() {

    override fun run() {
        // A parse error takes precedence and yields InitResult2B carrying that error. With no
        // error, a valid cached config gives InitResult2A, and otherwise InitResult1A.
        val sdkInitResult = when (val parsingError = AppConfigStorage.parsingError) {
            null -> if (AppConfigStorage.validCachedConfigExists) InitResult2A else InitResult1A
            else -> InitResult2B(parsingError)
        }

        MetricsManager.postMetricsData(
            metricsDataSet,
            sdkInitResult = sdkInitResult,
        )
        // Cancelling after the first run stops a repeating schedule from posting the same set
        // again.
        cancel()
    }
}
