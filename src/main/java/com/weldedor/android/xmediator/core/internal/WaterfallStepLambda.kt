/*
 * Runs one waterfall step for an instance. It first records the instance as pending with the
 * current time. If a success result is already selected and should win, it may requeue the last
 * selected config and returns that result through holder.loadResult. Otherwise it calls
 * holder.loadCachedInstance to load the new instance.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles

internal class WaterfallStepLambda(private val holder: CoroutineHolder, private val instance: InstanceConfig) {
    suspend operator fun invoke() {
        with(holder.waterfallResolverHelper) {
            pendingInstance.set(WaterfallInstance(instance, holder.timeProvider.now()))

            // This local shadows the constructor's InstanceConfig; from here on, instance.instance
            // is the config wrapped in the WaterfallInstance.
            val instance = pendingInstance.get() ?: return
            val result = holder.adSelection?.successAdapterResult
            if (null != result) {
                val nextInstance: InstanceConfig = instance.instance
                // With the legacy toggle off, the existing result wins when its WaterfallTiming is
                // at least the next instance's. With the toggle on, it wins only when both share
                // the same instance id.
                val shouldSkipCurrent =
                    if (!XMediatorToggles.ffiLegacyComparisonEnabled) {
                        WaterfallTiming.of(result.instanceConfig) >= WaterfallTiming.of(nextInstance)
                    } else {
                        nextInstance.information.id == result.instanceConfig.information.id
                    }

                if (shouldSkipCurrent) {
                    // With caching on, lastSelected is put back at the front of pendingConfigs
                    // before the existing result is returned.
                    if (XMediatorToggles.isInstanceCachingEnabled) {
                        lastSelected?.let { worstPriorityConfig ->
                            pendingConfigs.addFirst(worstPriorityConfig)
                        }
                    }
                    holder.loadResult(result)
                    return
                }
            }
            holder.loadCachedInstance(instance.instance)
        }
    }
}
