package com.weldedor.android.xmediator.core.internal

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The ad server's endpoint for single ad events: the event's id and name travel in headers, its
 * session in the body.
 */
internal interface NotifierApi {
    /**
     * Returning a Retrofit Response gives callers non-2xx answers as values. Network failures
     * still throw from the suspend call.
     */
    @POST("xmediator/events")
    suspend fun send(
        @Header("X-Event-Id") eventId: String,
        @Header("X-Event-Name") eventName: String,
        @Body adSession: AdSessionDto,
        @Header("X-Session-Id") sessionId: String,
        @Header("X-App-Key") appKey: String,
    ): Response<Unit>
}
