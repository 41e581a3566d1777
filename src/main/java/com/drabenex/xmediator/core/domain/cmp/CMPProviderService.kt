package com.drabenex.xmediator.core.domain.cmp

import android.app.Activity
import com.drabenex.xmediator.core.domain.core.Either
import com.weldedor.android.xmediator.core.internal.AppContainer
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The app's access to the privacy options form of the consent management platform in use, if any.
 */
class CMPProviderService internal constructor(private val provider: CMPProvider?) {

    /**
     * True when the platform asks that the app offers its privacy options form.
     */
    fun isPrivacyFormAvailable(): Boolean = provider?.isPrivacyFormAvailable(AppContainer.application) ?: false

    /**
     * Shows the privacy options form on [activity]; [onComplete] gets null once it is closed, or the error.
     */
    fun showPrivacyForm(activity: Activity, onComplete: (CMPError?) -> Unit) {
        // Without a provider, the callback gets ProviderNotFound at once, on the caller's thread.
        val provider = provider ?: return onComplete(CMPError.ProviderNotFound)
        // The form runs on the main dispatcher. The scope is not kept, so the call cannot be
        // cancelled from here.
        CoroutineScope(Dispatchers.Main).launch {
            val result = provider.showPrivacyOptionsForm(WeakReference(activity), activity.application)
            // A success is reported as null.
            onComplete((result as? Either.Error)?.error)
        }
    }
}
