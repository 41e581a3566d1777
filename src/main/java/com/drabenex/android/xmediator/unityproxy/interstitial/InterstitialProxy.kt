/*
 * Gives Unity static, id-based access to interstitials: create builds a wrapper, registers it
 * under a random UUID string and returns that id, and every later call looks the wrapper up by
 * that id. An unknown or already destroyed id makes the commands do nothing, and makes isReady
 * return false.
 */
package com.drabenex.android.xmediator.unityproxy.interstitial

import android.app.Activity
import com.drabenex.android.xmediator.unityproxy.dto.CustomPropertiesDto
import java.util.UUID
import kotlin.jvm.JvmStatic

object InterstitialProxy {

    /**
     * The factory for the wrappers, held in a var so that it can be replaced.
     */
    private var createInterstitial: () -> Interstitial = { Interstitial() }

    private val interstitials = mutableMapOf<String, Interstitial>()

    @JvmStatic
    fun create(activity: Activity, placementId: String, test: Boolean, verbose: Boolean, listener: UnityInterstitialListener): String {
        val instanceId = UUID.randomUUID().toString()
        val interstitial = createInterstitial()
        interstitial.create(activity, placementId, test, verbose, listener)
        // The id is registered only after create has been queued, so a command issued right after
        // this call reaches a wrapper whose mediator instance may not exist yet.
        interstitials.put(instanceId, interstitial)
        return instanceId
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun isReady(instanceId: String): Boolean = interstitials[instanceId]?.isReady() ?: false

    @JvmStatic
    fun load(instanceId: String, customProperties: CustomPropertiesDto?) {
        interstitials[instanceId]?.load(customProperties)
    }

    @JvmStatic
    fun show(instanceId: String, activity: Activity) {
        interstitials[instanceId]?.show(activity)
    }

    @JvmStatic
    fun show(instanceId: String, activity: Activity, adSpace: String) {
        interstitials[instanceId]?.show(activity, adSpace)
    }

    @JvmStatic
    fun destroy(instanceId: String) {
        // Removing the entry first means any later call with this id becomes a no-op.
        interstitials.remove(instanceId)?.destroy()
    }
}
