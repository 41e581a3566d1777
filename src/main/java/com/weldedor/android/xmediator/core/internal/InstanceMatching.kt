/*
 * Decides whether two cached ad instances are the same. With instance caching enabled, identity is
 * the instance id plus a lifecycle id, and the current lifecycle is used when an instance has no
 * origin. Otherwise only the instance ids are compared.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles

internal fun CachedInstance.createInstanceKey(currentLifecycleId: String): CacheKey {
    val adRequestId = adapterConfiguration.id
    val lifecycleId = origin?.lifecycleId ?: currentLifecycleId
    return CacheKey(adRequestId, lifecycleId)
}

internal fun CachedInstance.isSameInstance(
    instanceInformation: InternalInstanceInformation,
    lifecycleId: String
): Boolean {
    return if (XMediatorToggles.isInstanceCachingEnabled) {
        val keyA = this.createInstanceKey(lifecycleId)
        val idB = instanceInformation.instanceId
        val lifecycleB = instanceInformation.origin?.lifecycleId ?: lifecycleId
        // The key is built by plain concatenation, e.g. id "a1" and lifecycle "L2" give "a1L2".
        val keyB = "$idB$lifecycleB"
        keyA.key == keyB
    } else {
        this.adapterConfiguration.id == instanceInformation.instanceId
    }
}

internal fun CachedInstance.isSameInstanceAs(adRequest: CachedInstance?, lifecycleId: String): Boolean {
    return if (XMediatorToggles.isInstanceCachingEnabled) {
        val keyA = this.createInstanceKey(lifecycleId)
        // A null adRequest makes keyB null, so keyA.key is compared against null.
        val keyB = adRequest?.createInstanceKey(lifecycleId)
        keyA.key == keyB?.key
    } else {
        this.adapterConfiguration.id == adRequest?.adapterConfiguration?.id
    }
}
