/*
 * Retrofit call that posts a log body to v1/logs with an Authorization header, ignoring the
 * response body.
 */
package com.weldedor.android.xmediator.core.internal

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface AuthApi {

    @POST("v1/logs")
    suspend fun postLogs(
        @Header("Authorization") authorization: String,
        @Body body: RequestBody
    ): Response<Unit>
}
