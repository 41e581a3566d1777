/*
 * Keeps a size-limited cache of prioritized ad entries for one ad type and tells listeners when
 * entries arrive or leave. add, the memory callbacks and eviction all route removal through evict,
 * which passes the limit to instanceCache, destroys each dropped entry on a coroutine and reports
 * it to observers. Observers live in a companion map keyed by ad type, so every AdCache2 of the
 * same type notifies the same list. The memory monitor lowers the limit under pressure, and
 * onRecover or reload restores the size given at construction.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.internal.PrioritizedCacheEntry.CacheLoadResult
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class AdCache2(
    private val instanceCache: CacheKey2<PrioritizedCacheEntry>,
    initialMaxSize: Int,
    private val adCacheType: AdType2,
    dispatchers: CoroutineDispatchers,
    memoryMonitor: CacheRepository2?,
) : AdCacheEntry, LoadListener2 {

    /**
     * Current limit passed to evict after each add. The memory callbacks may lower it to 1 or 2
     * when the memory-aware toggle is on.
     */
    private var maxSize: Int = initialMaxSize
    /**
     * Captured once from initialMaxSize, so onRecover returns to the constructor value even after
     * maxSize has been lowered.
     */
    private val defaultMaxSize: Int = maxSize
    private val logTag = "$adCacheType(cache)"
    /**
     * Each scope uses a SupervisorJob, so one failing destroy coroutine does not cancel the others
     * in the same scope. localScope runs on the default dispatcher and networkScope on io.
     */
    private val localScope = CoroutineScope(SupervisorJob() + dispatchers.default)
    private val networkScope = CoroutineScope(SupervisorJob() + dispatchers.io)

    init {
        // Puts a fresh empty list for this type into the shared map, replacing any list that an
        // earlier cache of the same type had filled.
        observers[adCacheType] = CopyOnWriteArrayList()
        // Registers for the low, critical and recover signals. A null monitor means no such
        // registration.
        memoryMonitor?.addListener(this)
    }

    override fun add(cacheableAd: PrioritizedCacheEntry): Boolean {
        // Entries are matched by instance id; a duplicate key is rejected but eviction still
        // runs so a lowered maxSize is applied.
        if (instanceCache.entries.toList().map { it.cacheAdInfo.instanceId }.contains(cacheableAd.cacheAdInfo.instanceId)) {
            evict(maxSize)
            logInfo(logTag) { "Instance $cacheableAd exists in cache, cache size = ${instanceCache.size()}" }

            return false
        } else {
            // Only an accepted add notifies observers, and instanceCache decides whether the entry
            // is accepted.
            val isAdded = instanceCache.add(cacheableAd)

            logInfo(logTag) { "Instance $cacheableAd is added = $isAdded, cache size = ${instanceCache.size()}" }
            logDebug(logTag) { "Instance added = $isAdded, cache = ${instanceCache.entries.toList()}" }

            if (isAdded) {
                logDebug(logTag, ObserverCountMessage(this, cacheableAd))
                // Every observer of this ad type hears onAdded, including ones registered through
                // another cache of the same type.
                currentObservers()?.forEach {
                    it.onAdded(cacheableAd.cacheAdInfo)
                    instanceCache.size()
                }
            }
            // Eviction runs after observers hear of the add, so an entry added here can be
            // reported as added and then as removed in the same call.
            evict(maxSize)
            return isAdded
        }
    }

    /**
     * Removes and returns the entry instanceCache treats as best, or null when the cache is empty.
     * Observers get onAdRemoved only for a non-null result, and unlike evicted entries the popped
     * one is not destroyed here.
     */
    override fun pop() = instanceCache.pop().also { best ->
        logInfo(logTag) { "Pop best is = ${best.toString()} newSize ${instanceCache.size()}" }
        logDebug(logTag) { "Pop best is = ${best.toString()} items in cache = ${instanceCache.entries.toList().map { CacheLoadResult(it.cacheLoadInfo.internalLoadResult, it.cacheAdInfo) }}" }
        if (best != null) {
            val adInfo = best.cacheAdInfo
            logDebug(logTag, logBestPopped(this, adInfo))
            currentObservers()?.forEach {
                it.onAdRemoved(adInfo)
                instanceCache.size()
            }
        }
    }

    override fun getAll(): ArrayList<CacheLoadResult> {
        // Builds a snapshot from a copy of the entries, pairing each load result with its ad info.
        // The cache itself is not changed.
        return instanceCache.entries.toList().map { CacheLoadResult(it.cacheLoadInfo.internalLoadResult, it.cacheAdInfo) } as ArrayList<CacheLoadResult>
    }

    /**
     * Peeks at the first entry as the best without removing it or notifying anyone, and returns
     * null on an empty cache.
     */
    override fun getBest() = instanceCache.entries.firstOrNull()?.let { CacheLoadResult(it.cacheLoadInfo.internalLoadResult, it.cacheAdInfo) }.also { logDebug(logTag) { "Get best is = ${it.toString()}" } }

    override fun size() = instanceCache.size()

    override fun registerObserver(observer: AdCacheEntry.AdCacheListener) {
        val registered = currentObservers()?.add(observer)

        logDebug(logTag) { "Observer = $observer is registered = $registered, total observers = ${currentObservers()?.size}" }

        // The current best is replayed as onAdded to every observer of the type, not only the new
        // one. For example, with two observers already registered and one entry cached,
        // registering a third gives three onAdded calls.
        instanceCache.entries.firstOrNull()?.let { best ->
            logDebug(logTag, ObserverCountMessage(this, best))
            currentObservers()?.forEach {
                it.onAdded(best.cacheAdInfo)
                instanceCache.size()
            }
        }
    }

    override fun unregisterObserver(observer: AdCacheEntry.AdCacheListener) {
        val unRegister = currentObservers()?.remove(observer)

        logDebug(logTag) { "Observer = $observer is unregister = $unRegister total observers = ${currentObservers()?.size}" }
    }

    /**
     * Acts only on the entries instanceCache.evict returns. Each is destroyed asynchronously, then
     * all of them are reported to observers as removed.
     */
    private fun evict(max: Int) {
        val evicted = instanceCache.evict(max)

        if (evicted.isNotEmpty()) {
            logDebug(logTag) { "removing ${evicted.size} size ${instanceCache.size()}" }

            evicted.forEach {
                // The per-name toggle picks the path. When it is enabled, the destroy runs as a
                // suspend call in the io scope; otherwise the default-dispatcher scope runs
                // DestroyAdLambda.
                if (XMediatorToggles.adRepoIODispatcherNetworkEnabled(it.cacheAdInfo.name)) {
                    logDebug(logTag, logEvictedEntry(it))
                    networkScope.launch {
                        DestroyAdCoroutine(it).invokeSuspend()
                    }
                } else {
                    localScope.launch(block = DestroyAdLambda(it))
                }
            }
            logDebug(logTag, NotifyObserversLog(this, evicted))
            // Observers are notified right after the destroys are launched, without waiting for
            // them to finish.
            currentObservers()?.forEach { observer ->
                evicted.forEach { observer.onAdRemoved(it.cacheAdInfo) }
            }
        }
    }

    override fun onCriticalMemory() {
        logInfo(logTag) { "running CRITICAL on memory set maxSize to 1" }
        // The toggle only decides whether the lower limit sticks for later adds. evict(1) runs
        // either way.
        if (XMediatorToggles.isAdRepositoryMemoryAwareLimiter) {
            maxSize = 1
        }
        evict(1)
    }

    override fun onLowMemory() {
        logInfo(logTag) { "running LOW on memory set maxSize to 2" }
        if (XMediatorToggles.isAdRepositoryMemoryAwareLimiter) {
            maxSize = 2
        }
        // Same pattern as onCriticalMemory, with a limit of two.
        evict(2)
    }

    override fun onRecover() {
        logInfo(logTag) { "on recover set maxSize to $defaultMaxSize" }
        // Only the limit is restored. Entries evicted earlier are not brought back.
        maxSize = defaultMaxSize
    }

    // The reload after a low or critical memory signal recovers the limit as onRecover does.
    override fun reload() = onRecover()

    /**
     * Nullable because it reads the shared map, where init has put an entry for this type.
     */
    internal fun currentObservers() = observers[adCacheType]

    companion object {
        // Observers are kept per ad type and shared by every cache of that type.
        private val observers = mutableMapOf<AdType2, CopyOnWriteArrayList<AdCacheEntry.AdCacheListener>>()

        /**
         * Messages are lambdas, so the string is built only if the logger evaluates it, and the
         * tag prefixes every line.
         */
        private fun logInfo(tag: String, message: () -> String) {
            XMediatorLogger.info(Category.ads) { "$tag -> ${message()}" }
        }

        private fun logDebug(tag: String, message: () -> String) {
            XMediatorLogger.debug(Category.ads) { "$tag -> ${message()}" }
        }
    }
}

/**
 * Reads the observer count when the message is evaluated, not when the lambda is created.
 */
private fun logBestPopped(cache: AdCache2, adInfo: PlacementInstance): () -> String =
    { "notify ${cache.currentObservers()?.size} observers popped $adInfo" }

private fun logEvictedEntry(entry: PrioritizedCacheEntry): () -> String = { "destroying $entry on the io dispatcher" }
