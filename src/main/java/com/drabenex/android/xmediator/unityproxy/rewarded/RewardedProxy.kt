/*
 * Lets Unity manage several rewarded ads through static calls keyed by a string id. create builds
 * a Rewarded, registers it under a random UUID and returns that id. Every other call looks the id
 * up. Unknown or destroyed ids do nothing, and isReady reports false for them.
 */
package com.drabenex.android.xmediator.unityproxy.rewarded

import android.app.Activity
import com.drabenex.android.xmediator.unityproxy.dto.CustomPropertiesDto
import java.util.UUID

object RewardedProxy {

    /**
     * This factory is stored as a replaceable function. By default it builds a Rewarded with its
     * default executors.
     */
    private var createRewarded: () -> Rewarded = { Rewarded() }

    private val rewardeds: MutableMap<String, Rewarded> = mutableMapOf()

    @JvmStatic fun create(activity: Activity, placementId: String, test: Boolean, verbose: Boolean, listener: UnityRewardedListener) : String {
        val instanceId = UUID.randomUUID().toString()
        val rewarded = createRewarded()

        rewarded.create(activity, placementId, test, verbose, listener)

        // create has only posted its work at this point, so the id can reach the caller before the
        // core ad exists.
        rewardeds[instanceId] = rewarded

        return instanceId
    }

    @JvmStatic fun isReady(instanceId: String): Boolean = rewardeds[instanceId]?.isReady() ?: false

    @JvmStatic fun load(instanceId: String, customProperties: CustomPropertiesDto?) {
        rewardeds[instanceId]?.load(customProperties)
    }

    @JvmStatic fun show(instanceId: String, activity: Activity) {
        rewardeds[instanceId]?.show(activity)
    }

    @JvmStatic fun show(instanceId: String, activity: Activity, adSpace: String) {
        rewardeds[instanceId]?.show(activity, adSpace)
    }

    @JvmStatic fun destroy(instanceId: String) {
        // The entry is removed before it is destroyed, so later calls with the same id find
        // nothing.
        rewardeds.remove(instanceId)?.destroy()
    }

}
