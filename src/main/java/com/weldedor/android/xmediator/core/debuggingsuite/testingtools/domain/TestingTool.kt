/*
 * Models a fixed set of ad-network debugging tools, each tied to an adapter class name and a
 * display string resource. isAvailable decides whether a tool can be offered by trying to load
 * that adapter class by name. open then calls a top-level function in an adapter utility class
 * through reflection, so this core code needs no compile-time link to any adapter. Every open
 * implementation catches its own exceptions and only logs a warning. The Google tool retries
 * through the Google Mobile Ads SDK when the adapter path fails.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import com.weldedor.android.xmediator.core.internal.ThrowableFormatter
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

/**
 * classname is the adapter class whose presence isAvailable checks, while open loads a different
 * utility class, so a tool can report available and still fail to open, which open only logs.
 */
@Suppress("PrivateConstructor", "BooleanPropertyNaming", "SwallowedException")
sealed class TestingTool(
    val classname: String,
    val displayNameResource: Int
) {
    object MaxTestingTool : TestingTool(
        classname = "com.drabenex.xmediator.mediation.applovin.XMediatorMaxPostbidMediationNetwork",
        displayNameResource = R.string.com_weldedor_string_button_testing_tools_max
    ) {
        /**
         * Kotlin top-level functions become static methods on the file's Kt class, so invoke gets
         * a null receiver; the Activity is passed where the declared parameter type is Context.
         */
        override fun open(activity: Activity) {
            // A missing class or method, and any error thrown inside the tool (wrapped in
            // InvocationTargetException), all end up in this catch.
            try {
                Class.forName("com.drabenex.xmediator.mediation.applovin.max.MaxDebuggerUtilsKt")
                    .getMethod("openMediationDebugger", Context::class.java)
                    .invoke(null, activity)
            } catch (exception: Exception) {
                XMediatorLogger.warning(Category.debuggingSuite) {
                    ThrowableFormatter.format(exception, StringBuilder("Couldn't open Max's Mediation Debugger through adapter: "))
                }
            }
        }
    }

    object FairBidTestingTool : TestingTool(
        classname = "com.drabenex.xmediator.mediation.fairbid.XMediatorFairBidPostbidMediationNetwork",
        displayNameResource = R.string.com_weldedor_string_button_testing_tools_fairbid
    ) {
        /**
         * getMethod matches exact declared parameter types, so Activity is used here where the
         * other tools' functions declare Context.
         */
        override fun open(activity: Activity) {
            try {
                Class.forName("com.drabenex.xmediator.mediation.fairbid.utils.TestSuiteUtilsKt")
                    .getMethod("openTestSuite", Activity::class.java)
                    .invoke(null, activity)
            } catch (exception: Exception) {
                XMediatorLogger.warning(Category.debuggingSuite) {
                    ThrowableFormatter.format(exception, StringBuilder("Couldn't open FairBid Test Suite through adapter: "))
                }
            }
        }
    }

    object LevelPlayTestingTool : TestingTool(
        classname = "com.drabenex.xmediator.mediation.levelplay.XMediatorLevelPlayMediation",
        displayNameResource = R.string.com_weldedor_string_button_testing_tools_levelplay
    ) {
        override fun open(activity: Activity) {
            try {
                Class.forName("com.drabenex.xmediator.mediation.levelplay.LevelPlayExtensionsKt")
                    .getMethod("openIntegrationTestSuite", Context::class.java)
                    .invoke(null, activity)
            } catch (exception: Exception) {
                XMediatorLogger.warning(Category.debuggingSuite) {
                    ThrowableFormatter.format(exception, StringBuilder("Couldn't open LevelPlay's Test Suite through adapter: "))
                }
            }
        }
    }

    object GoogleTestingTool : TestingTool(
        classname = "com.drabenex.xmediator.mediation.google_ads.XMediatorGoogleAdsMediationNetwork",
        displayNameResource = R.string.com_weldedor_string_button_testing_tools_google
    ) {
        /**
         * The Runnable only logs that the inspector closed; nothing else reacts to closing.
         */
        override fun open(activity: Activity) {
            try {
                Class.forName("com.drabenex.xmediator.mediation.google_ads.utils.AdInspectorUtilsKt")
                    .getMethod("openAdInspector", Context::class.java, Runnable::class.java)
                    .invoke(null, activity, createCloseRunnable())
            } catch (exception: Exception) {
                XMediatorLogger.warning(Category.debuggingSuite) {
                    ThrowableFormatter.format(exception, StringBuilder("Couldn't open Google's AdInspector through adapter: "))
                }
                // Any exception on the adapter path leads here, including one thrown from inside
                // the adapter's openAdInspector after it was found.
                openAdInspectorFallback(activity)
            }
        }

        /**
         * The listener interface is only known at runtime, so a dynamic proxy implements it; the
         * proxy forwards onAdInspectorClosed to the same logging Runnable and returns null for
         * every method, which suits the listener's void callback.
         */
        private fun openAdInspectorFallback(context: Context) {
            try {
                XMediatorLogger.debug(Category.debuggingSuite) { "Attempting to open Google's AdInspector using fallback" }
                val mobileAdsClass = Class.forName("com.google.android.gms.ads.MobileAds")
                val adsListenerClass = Class.forName("com.google.android.gms.ads.OnAdInspectorClosedListener")
                mobileAdsClass.getMethod("openAdInspector", Context::class.java, adsListenerClass)
                    .invoke(
                        null,
                        context,
                        Proxy.newProxyInstance(
                            adsListenerClass.classLoader,
                            arrayOf(adsListenerClass),
                            InvocationHandler { _, method, _ ->
                                if (method.name == "onAdInspectorClosed") {
                                    createCloseRunnable().run()
                                }
                                return@InvocationHandler null
                            }
                        )
                    )
            } catch (fallbackException: Exception) {
                XMediatorLogger.warning(Category.debuggingSuite) {
                    ThrowableFormatter.format(fallbackException, StringBuilder("Couldn't open Google's AdInspector using fallback: "))
                }
            }
        }

        private fun createCloseRunnable(): Runnable = Runnable {
            XMediatorLogger.debug(Category.debuggingSuite) { "Google's AdInspector closed." }
        }
    }

    /**
     * Class.forName also initializes the class; only ClassNotFoundException maps to false, so any
     * other error raised while loading propagates to the caller.
     */
    fun isAvailable(): Boolean {
        return try {
            Class.forName(classname)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    /**
     * Callers do not wrap this call, and each implementation shown catches and logs its own
     * failures.
     */
    abstract fun open(activity: Activity)
}
