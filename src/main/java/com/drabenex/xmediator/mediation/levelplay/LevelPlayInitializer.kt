/*
 * Initializes LevelPlay from the network's params. It parses them, sets toggles, consent and
 * test-suite metadata, makes sure the automatic rewarded handler exists, then waits on the main
 * thread for the SDK's init callback. The params of a completed init are kept so that
 * isInitialized can tell whether a later request uses a new app key.
 */
package com.drabenex.xmediator.mediation.levelplay

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.ironsource.Consent
import com.drabenex.xmediator.mediation.levelplay.rewarded.LevelPlayAutomaticRewardedHandler
import com.drabenex.xmediator.mediation.levelplay.rewarded.LevelPlayRewarded
import com.weldedor.android.xmediator.core.api.ConsentUtils
import com.ironsource.mediationsdk.IronSource
import kotlinx.coroutines.Dispatchers
import java.lang.ref.WeakReference

/** Initializes LevelPlay once per app key; the automatic rewarded video's handler listens from before the init. */
internal object LevelPlayInitializer {
    @Volatile
    private var initParams: LevelPlayInitParams? = null

    /**
     * Lazy: the handler is built and registered the first time rewarded is read, which initialize
     * does before starting the SDK.
     */
    val rewarded: LevelPlayRewarded by lazy { LevelPlayAutomaticRewardedHandler().also { it.register() } }

    /**
     * Compares app keys only; the other flags of a new request are not checked.
     */
    fun isInitialized(params: LevelPlayInitParams): Either<AdapterLoadError, Boolean> = success(initParams?.appKey == params.appKey)

    suspend fun initialize(params: Map<String, Any?>, activity: WeakReference<Activity>, applicationContext: Context): Either<AdapterLoadError, Unit> {
        val initParams = when (val either = LevelPlayInitParams.createFrom(params)) {
            is Either.Error -> return error(either.error)
            is Either.Success -> either.value
        }
        LevelPlayToggles.readFrom(initParams)
        // Runs before IronSource.init. Consent.createFrom also fixes the resolver flag from the
        // first params it sees.
        setupConsentAfterInit(Consent.createFrom(params))
        if (initParams.enableIntegrationTestSuite) IronSource.setMetaData("is_test_suite", "enable")
        // Read only for its side effect of creating and registering the handler.
        rewarded
        return wrapCallback(Dispatchers.Main) { continuation ->
            IronSource.init(activity.get() ?: applicationContext, initParams.appKey) {
                // Stored only when the SDK reports back, so isInitialized stays false until then.
                this.initParams = initParams
                continuation.resume(success(Unit))
            }
        }
    }

    /** Consent as the IronSource network pushes it: the consent resolver's answer or the params' values. */
    fun setupConsentAfterInit(consent: Consent) {
        // With the resolver on, the answer comes from ConsentUtils for the stored vendor id, and a
        // missing vendor id gives null. Otherwise the params' hasUserConsent is used. In either
        // case null sets no consent.
        val hasUserConsent = if (Consent.isConsentResolverEnabled == true) Consent.acVendorId?.let(ConsentUtils::hasAcConsent) else consent.hasUserConsent
        hasUserConsent?.let(IronSource::setConsent)
        // The same value goes to both keys; for example, true sets is_child_directed and
        // is_deviceid_optout to "true".
        consent.isChildDirected?.let {
            IronSource.setMetaData("is_child_directed", it.toString())
            IronSource.setMetaData("is_deviceid_optout", it.toString())
        }
        XMediatorLogger.debug(Category.levelPlay) { "Consent set: hasUserConsent=$hasUserConsent, isChildDirected=${consent.isChildDirected}" }
    }
}
