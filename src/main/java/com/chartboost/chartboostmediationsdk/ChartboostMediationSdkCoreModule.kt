/*
 * Connects the mediation SDK to Chartboost Core's module startup: Core calls initialize with its
 * configuration, and the module forwards the context and application identifier to
 * ChartboostMediationSdk.initialize, returning its result unchanged.
 */
package com.chartboost.chartboostmediationsdk

import android.content.Context
import com.chartboost.core.initialization.Module
import com.chartboost.core.initialization.ModuleConfiguration
import org.json.JSONObject

/**
 * A module class responsible for handling the Chartboost Mediation SDK initialization.
 * */
internal class ChartboostMediationSdkCoreModule: Module {
    override val moduleId: String
        get() = "chartboost_mediation"

    override val moduleVersion: String = "5.2.0"

    override suspend fun initialize(
        context: Context,
        moduleConfiguration: ModuleConfiguration
    ): Result<Unit> {
        val chartboostApplicationIdentifier = moduleConfiguration.chartboostApplicationIdentifier
        return ChartboostMediationSdk.initialize(context, chartboostApplicationIdentifier)
    }

    /**
     * Credentials pushed later by Core are ignored, so only the identifier given at initialize
     * reaches the mediation SDK.
     */
    override fun updateCredentials(context: Context, credentials: JSONObject) {
        // no-op
    }
}
