package com.weldedor.android.xmediator.core.internal

import okhttp3.RequestBody
import retrofit2.Response

/**
 * Posts one batch of log lines to the log service, authorized with the app key.
 */
internal class AuthTokenPostCoroutine(
    private val client: LoggerServiceClient,
    private val body: RequestBody,
) : suspend () -> Response<Unit> {
    /**
     * The app key is read on each call, so a repeated call uses the current key.
     */
    override suspend fun invoke(): Response<Unit> = client.loggerApi.postLogs(AppContainer.appKey, body)
}
