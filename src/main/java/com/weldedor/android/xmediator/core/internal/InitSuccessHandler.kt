/*
 * Handles a successful SDK initialization. It writes a debug log, passes the result to the
 * caller's success callback, then starts delivery of the mediation result on the main thread.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class InitSuccessHandler(
    private val onSuccess: (InitResult.Success) -> Unit,
    private val initializer: SdkInitializer,
    private val onMediationResult: (MediationResult) -> Unit
) : (InitResult.Success) -> Unit {

    override fun invoke(success: InitResult.Success) {
        XMediatorLogger.debug(Category.initialization, DuplicateInitMessage)
        onSuccess(success)
        // A new scope on Dispatchers.Main is created for each call and is not cancelled by this
        // class. Invoke returns before delivery runs, and the success callback has already run.
        CoroutineScope(Dispatchers.Main).launch { MediationResultDelivery(initializer, onMediationResult).deliver() }
    }
}
