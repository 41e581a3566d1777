package com.drabenex.xmediator.core.utils.logging.loggers

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/** Posts a batch of log lines, one a line, to the log server's bulk endpoint. */
internal interface PapertrailApi {
    @POST
    suspend fun postLogs(
        @Url destinationUrl: String,
        @Header("Authorization") token: String,
        @Body logs: RequestBody,
    ): Response<Unit>
}
