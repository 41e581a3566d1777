/*
 * Caches the Mintegral bid token for the process. initialize() must run first to store the
 * application context. fetchBidderToken() then asks the SDK for the token on the IO dispatcher,
 * once under a mutex, and keeps the result.
 */
package com.drabenex.xmediator.mediation.mintegral.utils

import android.content.Context
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.mbridge.msdk.out.MBridgeSDKFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/** The SDK's bidder token, fetched once (off the main thread) after the context is given, then kept. */
internal class BidderTokenProviderCache {
    @Volatile
    private var applicationContext: Context? = null
    @Volatile
    private var token: String? = null
    private val mutex = Mutex()

    fun initialize(context: Context) {
        applicationContext = context.applicationContext
    }

    /**
     * This is a double check. The fast path reads the volatile token without locking, the mutex
     * makes concurrent first callers wait for a single fetch, and the second check lets them reuse
     * that fetch's result.
     */
    suspend fun fetchBidderToken(): String? = token ?: mutex.withLock {
        token ?: withContext(Dispatchers.IO) {
            // A missing context gives null, and so does a blank or absent token. Since null is
            // what gets stored, the next call fetches again.
            val context = applicationContext ?: return@withContext null
            MBridgeSDKFactory.getMBridgeSDK().getBidToken(context)?.takeIf { it.isNotBlank() }
        }.also {
            token = it
            XMediatorLogger.debug(Category.mintegral) { "bidder token fetched: ${it != null}" }
        }
    }
}
