/*
 * Builds, on demand, the log line for adding a soft-timeout instance to the cache, prefixed with
 * the resolver's ad type spec.
 */
package com.weldedor.android.xmediator.core.internal

internal class SoftTimeoutLogMessage(
    private val resolver: WaterfallResolver,
    private val hasCache: Boolean,
    private val instance: PrioritizedCacheEntry,
) : () -> String{
    override fun invoke(): String {
        return "${resolver.adType.toAdSpec(null)}(ap_resolver) Added instance of SoftTimeout on cache: $hasCache instance $instance"
    }
}
