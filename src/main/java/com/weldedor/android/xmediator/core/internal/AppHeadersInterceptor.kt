/*
 * Stamps each outgoing OkHttp request with app, org, user, country, session and SDK origin headers
 * before passing it on down the chain.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

internal class AppHeadersInterceptor(
    private val appKey: () -> String,
    val xIfaProvider: XIfaProvider,
    val userPropertiesService: UserPropertiesServiceWrapper,
    val deviceProvider: DeviceInfoProvider,
    private val sessionParamsRepository: ServerBidderConfiguration
) :
    Interceptor {

    /**
     * Process-wide values shared by every interceptor instance; intercept reads them after the
     * blocking user-data load.
     */
    companion object {
        @JvmField
        var userId: String = ""
        @JvmField
        var xIfa: String = ""
        @JvmField
        var countryIso: String = ""
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Removes "-android" and splits at the first dash only: "org1-app-x-android" gives org
        // "org1" and app "app-x"; a key without dashes gives the same value for both.
        val parts = appKey().replace("-android", "").split("-", limit = 2)
        val (orgId, appId) = Pair(parts.first(), parts.last())

        runBlocking { loadUserData() }

        val requestBuilder = chain.request().newBuilder().apply {
            header("x3m-app-id", appId)
            header("x3m-org-id", orgId)
            header("x3m-platform", "android")
            header("x3m-origin", "xmed-1.86.1")
            header("x3m-xifa", xIfa)
            header("x3m-user-id", userId)
            header("x3m-country-iso", countryIso)
            header("x3m-session-id", sessionParamsRepository.sessionId())
        }
        return chain.proceed(requestBuilder.build())
    }
}
