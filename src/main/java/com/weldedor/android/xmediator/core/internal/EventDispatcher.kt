/*
 * A monitor that receives the health event tracker through a suspending dispatch.
 */
package com.weldedor.android.xmediator.core.internal

internal interface EventDispatcher {

    suspend fun dispatch(event: HealthEventTracker)

}
