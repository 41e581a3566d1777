/*
 * Keeps the AppLovin SDK setup that the AppLovin and MAX networks share, along with the test-mode
 * flag. A network first calls checkNotCoppa, then updateConsent, then initialize. initialize
 * suspends until the SDK reports completion and only then publishes appLovinSdk. isInitialized
 * compares SDK keys, so a second initialize with the same key returns at once.
 */
package com.drabenex.xmediator.mediation.applovin

import android.content.Context
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.applovin.utils.Consent
import kotlinx.coroutines.Dispatchers

internal typealias StringMap = Map<String, String>

/**
 * The one AppLovin SDK instance that the AppLovin and MAX networks share: set up once with the
 * first init params, then handed to every adapter.
 */
internal object ApplovinInitializer {
    @Volatile
    var appLovinSdk: AppLovinSdk? = null
        private set

    @Volatile
    var isTest: Boolean = false
        private set

    // Set only in the completion callback, so isInitialized stays false for every key until the
    // SDK reports success.
    @Volatile
    private var initializedWith: AppLovinInitParams? = null

    /** AppLovin is not served to a child-directed audience. */
    fun checkNotCoppa(params: Map<String, *>?): Either<AdapterLoadError, Unit> =
        if (params?.get("com_weldedor_xmediator_is_child_directed") == true) {
            // Only a Boolean true skips the network; the string "true" or a missing key lets it
            // proceed.
            error(AdapterLoadError.Skipped("coppa"))
        } else {
            success(Unit)
        }

    /** The resolver's vendor consent when it is enabled, else the app's consent flag. */
    fun updateConsent(params: Map<String, *>?, context: Context, category: Category) {
        if (params == null) return
        if (with(Consent) { params.isConsentResolverEnabled() }) {
            Consent.updateConsentResolver(params, context, category)
        } else {
            (params["com_drabenex_xmediator_has_user_consent"] as? Boolean)?.let {
                XMediatorLogger.debug(category) { "Setting setHasUserConsent with value: $it" }
                AppLovinPrivacySettings.setHasUserConsent(it, context)
            }
        }
    }

    fun isInitialized(params: AppLovinInitParams): Boolean = initializedWith?.sdkKey == params.sdkKey

    suspend fun initialize(context: Context, params: AppLovinInitParams) {
        // Only the SDK key is compared, so a call with the same key but different verbose, test or
        // mediation settings is ignored.
        if (isInitialized(params)) return
        val sdk = AppLovinSdk.getInstance(context)
        sdk.settings.setVerboseLogging(params.isVerbose)
        sdk.setMediationProvider(params.mediationName)
        isTest = params.isTest
        // Suspends the caller until the SDK's completion callback calls continuation.resume.
        wrapCallback(Dispatchers.Main) { continuation ->
            sdk.initializeSdk(params.sdkKey) {
                XMediatorLogger.debug(params.categoryLogging) { "Initialization: success (${params.mediationName})" }
                // The SDK and its params are published together on success; the bidders' null
                // check and isInitialized read these.
                appLovinSdk = sdk
                initializedWith = params
                continuation.resume(Unit)
            }
        }
    }
}
