/*
 * Captures everything SDK initialization needs so it can run later as a suspend call. Invoking it
 * passes the activity, the settings, the init listener and the optional event listener to
 * SdkInitializer.initialize unchanged.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.MediationResult

internal class InitCoroutine(
    private val sdkInitializer: SdkInitializer,
    private val activity: Activity,
    private val data: InitSettings,
    private val initListener: (InitResult) -> Unit,
    private val eventListener: ((MediationResult) -> Unit)?,
) {
    suspend operator fun invoke() {
        sdkInitializer.initialize(activity, data, initListener, eventListener)
    }
}
