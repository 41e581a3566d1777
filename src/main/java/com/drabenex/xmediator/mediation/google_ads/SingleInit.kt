package com.drabenex.xmediator.mediation.google_ads

import android.content.Context

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.google_ads.domain.entities.GoogleInitParams
import com.drabenex.xmediator.mediation.google_ads.utils.google
import com.google.android.gms.ads.MobileAds

import java.lang.ref.WeakReference

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object SingleInit {
    private var initialized = false
    var weakApplicationContext: WeakReference<Context?> = WeakReference(null)

    private fun initializedAdaptersAsString() = MobileAds.getInitializationStatus()
        ?.adapterStatusMap
        ?.map { data -> data.key + "=" + data.value.initializationState }
        .orEmpty()
        .joinToString(",", "[", "]")

    private val initMutex = Mutex()

    suspend fun initialize(
        applicationContext: Context,
        initParams: GoogleInitParams
    ): Either<AdapterLoadError, Unit> = initMutex.withLock {
        // The mutex makes concurrent callers wait here, so MobileAds.initialize runs at most once
        // while the flag stays false.
        if (!initialized) {
            // Keeps only the application context, weakly, so no activity is retained by this
            // singleton.
            weakApplicationContext = WeakReference(applicationContext.applicationContext)
            wrapCallback(coroutineContext) { safeContinuation ->
                if (!initParams.initializeAdapters) {
                    // Must come before MobileAds.initialize to keep partner adapters from
                    // initializing.
                    MobileAds.disableMediationAdapterInitialization(applicationContext)
                }

                MobileAds.initialize(applicationContext) {
                    // Set only inside the completion callback; if initialization never completes,
                    // the mutex stays held and later callers wait.
                    initialized = true
                    XMediatorLogger.info(Category.google) {
                        "Mediation initialization status map: ${initializedAdaptersAsString()}"
                    }
                    safeContinuation.resume(Unit.success())
                }
            }
        } else {
            Unit.success()
        }
    }

    /**
     * Never an error; it only reports the flag.
     */
    val isInitialized: Either<AdapterLoadError, Boolean> get() = initialized.success()
}
