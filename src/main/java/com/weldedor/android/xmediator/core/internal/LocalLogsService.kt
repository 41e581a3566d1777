package com.weldedor.android.xmediator.core.internal

internal interface LocalLogsService {
    /**
     * Both calls are suspend functions. start takes the init response.
     */
    suspend fun init()
    suspend fun start(initResponse: InitResponse2)
}
