/*
 * Implements the init repository by running an InitializationTask built from this source and the
 * request through handleRequest. handleRequest turns the outcome into either an HttpError or the
 * parsed configuration. The task can reach the api and both stores through this source. The
 * Retrofit interface posts the request DTO as the body to the xmediator/init path.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.utils.handleRequest as handleRequestWith
import retrofit2.http.Body
import retrofit2.http.POST

internal class InitializationDataSource(
    val api: InitializationApi,
    val loggerRepository: ToggleStorage,
    val prebidPartnerRepository: StringListStore
) : InitializationRepository {

    override suspend fun initialize(request: InitializationRequest) = handleRequestWith(InitializationTask(this, request)::run)

}

/**
 * Sends the init request; the server's configuration, or the HTTP error that stopped it.
 */
internal interface InitializationRepository {
    suspend fun initialize(request: InitializationRequest): Either<HttpError, InitResponse2>
}

/**
 * The ad server's init endpoint.
 */
internal interface InitializationApi {
    @POST("xmediator/init")
    suspend fun initialize(@Body payload: InitializationRequestDTO): InitResponseDTO
}
