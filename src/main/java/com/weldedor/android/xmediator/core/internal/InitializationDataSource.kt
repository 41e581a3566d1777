package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.handleRequest as handleRequestWith

internal class InitializationDataSource(
    val api: InitializationApi,
    val loggerRepository: ToggleStorage,
    val prebidPartnerRepository: StringListStore
) : InitializationRepository {

    /**
     * This passes itself so the task can reach the api and both stores.
     */
    override suspend fun handleRequest(request: InitializationRequest) = handleRequestWith(InitializationTask(this, request))

}
