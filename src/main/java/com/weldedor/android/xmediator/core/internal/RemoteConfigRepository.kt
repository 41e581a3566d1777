package com.weldedor.android.xmediator.core.internal

/**
 * The remote configuration of the last init response; each update replaces it as a whole.
 */
internal class RemoteConfigRepository {
    /**
     * Volatile, so readers on other threads see the latest map whole.
     */
    @Volatile
    var config: Map<String, Any> = emptyMap()
        private set

    fun update(remoteConfig: Map<String, Any>) {
        config = remoteConfig
    }
}
