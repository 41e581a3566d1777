/*
 * Lets only one caller start SDK initialization, and forwards consent, user property and
 * debugging-suite calls to AppContainer's services. initialize first checks sdkInitializer's
 * shared initState. A stored result is replayed or rejected. Otherwise the initStarted flag is
 * claimed, AppContainer is set up with the activity and settings, and InitCoroutine runs on
 * Dispatchers.IO. Both user callbacks are wrapped by onMainThread before any of this, so every
 * result reaches the app on the main thread.
 */
package com.drabenex.xmediator.core.api

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.logging.appenders.LocalLoggingAppender
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.weldedor.android.xmediator.core.debuggingsuite.main.view.MainMenuActivity
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import com.weldedor.android.xmediator.core.internal.AppContainer
import com.weldedor.android.xmediator.core.internal.ConcurrentInitializationMessage
import com.weldedor.android.xmediator.core.internal.InitCoroutine
import com.weldedor.android.xmediator.core.internal.InitResultHandler
import com.weldedor.android.xmediator.core.internal.InitResultHandler2
import com.weldedor.android.xmediator.core.internal.InitSuccessHandler
import com.weldedor.android.xmediator.core.internal.MediationResultHandler
import com.weldedor.android.xmediator.core.internal.ReinitFailureMessage
import com.weldedor.android.xmediator.core.internal.SdkInitializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Starts the SDK and keeps its app-wide settings (consent, user properties).
 */
object XMediatorSdk {
    /**
     * Owns the initState that every initialize call reads and writes, and receives the app state
     * holder after setup.
     */
    private val sdkInitializer = SdkInitializer()

    /**
     * Starts the SDK for [appKey]. The results are delivered on the main thread: [initCallback]
     * once the server's configuration is applied, [mediationCallback] once the networks are
     * pre-initialized. A second call after a success with the same key reports that success again.
     */
    @JvmStatic
    @JvmOverloads
    fun initialize(
        activity: Activity,
        appKey: String,
        initSettings: InitSettings = InitSettings(),
        initCallback: (InitResult) -> Unit,
        mediationCallback: (MediationResult) -> Unit = {},
    ) {
        // Wrapped first so the replay and rejection paths, as well as the handlers below, all
        // deliver on the main thread.
        val onResult = onMainThread(initCallback)
        val onMediation = onMainThread(mediationCallback)
        val state = sdkInitializer.initState
        // A stored initResult is handled here without touching initStarted; a different app key
        // gets InitResult.Error.ReInit, and AppContainer is not set up again.
        state.initResult?.let { success ->
            if (appKey == AppContainer.appKey) {
                InitSuccessHandler(onResult, sdkInitializer, onMediation)(success)
            } else {
                XMediatorLogger.warning(Category.initialization, ReinitFailureMessage(appKey))
                onResult(InitResult.Error.ReInit)
            }
            return
        }
        // compareAndSet lets exactly one caller move initStarted from false to true; a concurrent
        // call only logs a warning and never invokes its callbacks.
        if (!state.initStarted.compareAndSet(false, true)) {
            XMediatorLogger.warning(Category.initialization, ConcurrentInitializationMessage)
            return
        }
        if (initSettings.verbose) XMediatorLogger.addLoggingAppender(LocalLoggingAppender())
        AppContainer.init(activity, appKey, initSettings)
        sdkInitializer.appStateHolder = AppContainer.remoteLoggingAppender
        // The init work runs in a new IO-dispatched scope that initialize does not wait for;
        // results arrive later through the handlers.
        CoroutineScope(Dispatchers.IO).launch {
            // InitResultHandler chains to InitResultHandler2, which holds onResult, while
            // MediationResultHandler holds onMediation; the trailing call runs the built
            // coroutine.
            InitCoroutine(
                sdkInitializer,
                activity,
                initSettings,
                InitResultHandler(sdkInitializer, InitResultHandler2(sdkInitializer, onResult)),
                MediationResultHandler(sdkInitializer, onMediation),
            )()
        }
    }

    @JvmStatic
    fun getConsentInformation(): ConsentInformation = AppContainer.consentManager.currentInformation()

    @JvmStatic
    fun setConsentInformation(consentInformation: ConsentInformation) {
        AppContainer.consentManager.setInformation(consentInformation)
    }

    @JvmStatic
    fun setUserProperties(userProperties: UserProperties) {
        AppContainer.userPropertiesService.setUserProperties(userProperties)
    }

    /** Logs the call and, with the toggle debugger_suite_enabled on, opens the debugging suite's main menu. */
    @JvmStatic
    fun openDebuggingSuite(context: Context) {
        XMediatorLogger.info(Category.debuggingSuite) { "Called #openDebuggingSuite from ${context.javaClass.simpleName}" }
        if (!XMediatorToggles.isDebuggerSuiteEnabled) return
        AppContainer.debuggingSuiteRepository.setDebuggingSuiteOpened()
        MainMenuActivity.launch(context)
    }

    /**
     * Each invocation launches a new coroutine on Dispatchers.Main, so the callback runs later on
     * the main thread even when invoked from it.
     */
    private fun <T> onMainThread(callback: (T) -> Unit): (T) -> Unit = { result ->
        CoroutineScope(Dispatchers.Main).launch { callback(result) }
    }
}
