/*
 * Local logs, with an init step and a load configured from the init response.
 */
package com.weldedor.android.xmediator.core.internal

internal interface LocalLogsService {
    suspend fun init()
    suspend fun load(initResponse: InitResponse2)
}
