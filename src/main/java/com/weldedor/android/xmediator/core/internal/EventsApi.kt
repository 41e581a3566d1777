/*
 * A Retrofit service that posts a batch of events with an API-version header and returns the raw
 * response.
 */
package com.weldedor.android.xmediator.core.internal

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

internal interface EventsApi {

    @Headers("X-Api-Version: 3")
    @POST("xmediator/events")
    suspend fun sendEvents(
        @Body batchRequestDTO: BatchRequestDTO,
    ): Response<Unit>
}
