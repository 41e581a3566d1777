package com.weldedor.android.xmediator.core.internal

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The ad server's waterfall endpoints: the first waterfall of a load, and the next one for a phase.
 */
internal interface ApiService {
    /**
     * The first request sends the placement id as a header, the next one as a query parameter.
     */
    @POST("xmediator/waterfall")
    suspend fun postWaterfall(
        @Body request: WaterfallRequestDto,
        @Header("x3m-placement-id") placementId: String,
        @Query("type") type: String,
    ): Response<WaterfallResponse>

    @POST("xmediator/waterfall/next")
    suspend fun postNextWaterfall(
        @Body request: WaterfallResultRequestDTO,
        @Query("placement_id") placementId: String,
        @Query("type") type: String,
    ): Response<WaterfallResponse>
}
