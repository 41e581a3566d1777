/*
 * Creates an AuthApi bound to the logger host once, when the client is constructed; Retrofit
 * rejects base URLs lacking a trailing slash.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.HostSupplier
import retrofit2.Retrofit

internal class LoggerServiceClient() {
    val loggerApi: AuthApi = Retrofit.Builder()
        .baseUrl(HostSupplier.getLoggerHost())
        .build()
        .create(AuthApi::class.java)
}
