/*
 * Resolves a network by name through the provider and wraps a successful result into a banner
 * adapter factory, passing provider errors through unchanged. wrapNetwork does this fresh on every
 * call, while loadAndCache runs it under a mutex and keeps each successful factory per network
 * name. Only successes are cached, so a failed name is retried on the next call.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class AdapterLoader4(
    provider: InitializableNetworkProvider,
    private val wrapperFactory: DependencyHolder,
) {
    /**
     * Only get is used on the provider, so it is stored under the narrower source type.
     */
    private val provider: InitializableNetworkSource = provider
    private val mutex = Mutex()
    /**
     * Holds only successful factories and is read or written only inside the mutex.
     */
    private val cache = HashMap<String, BannerAdapterFactory>()

    /**
     * Not cached and not locked: each successful call builds a new wrapper through wrapperFactory.
     */
    fun wrapNetwork(networkName: String): Either<AdapterLoadError, BannerAdapterFactory> {
        return when (val result = provider.get(networkName)) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(
                wrapperFactory.createBannerWrapper(result.value)
            )
        }
    }

    suspend fun loadAndCache(networkName: String): Either<AdapterLoadError, BannerAdapterFactory> {
        // The lock makes the lookup and the insert one step, so concurrent calls for the same name
        // build a single factory.
        mutex.withLock {
            if (cache.containsKey(networkName)) {
                // The assertion holds because values are non-null and the key was checked under
                // the same lock.
                return success(cache[networkName]!!)
            }
            return when (val result = wrapNetwork(networkName)) {
                is Either.Error -> error(result.error)
                is Either.Success -> {
                    // Errors are not stored, so a later call for that name asks the provider
                    // again.
                    cache[networkName] = result.value
                    success(result.value)
                }
            }
        }
    }
}
