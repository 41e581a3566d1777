package com.weldedor.android.xmediator.core.internal

import retrofit2.http.Body
import retrofit2.http.POST

internal interface ErrorReportsApi {

    /** Sends one error report; a status other than 2xx throws, so the report stays stored. */
    @POST("xmediator/errors")
    suspend fun send(@Body payload: SessionPayload)
}
