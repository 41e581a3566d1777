/*
 * Tracks the Activity that ads should use, holding each one only weakly. registerWith must run
 * first: it stores the start Activity in both fields and hooks this object into the Application's
 * lifecycle callbacks. After that, onActivityResumed replaces current and onActivityDestroyed
 * clears it, and provide falls back to the start Activity when current is empty. The other
 * callbacks only log.
 */
package com.weldedor.android.xmediator.core.domain.context

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.lang.ref.WeakReference

private val Category.Companion.activityProvider: Category
    get() = Category("ActivityProvider")

/**
 * Tracks the app's current Activity through the lifecycle callbacks, holding it weakly.
 */
class ActivityProvider : Application.ActivityLifecycleCallbacks {
    // This is kept apart from current so that provide still has an Activity after the resumed one
    // is destroyed, as long as the start Activity has not been collected.
    private var registered: WeakReference<Activity>? = null
    private var current: WeakReference<Activity>? = null

    fun registerWith(activity: Activity) {
        registered = WeakReference(activity)
        current = WeakReference(activity)
        try {
            // a second start (after a failed one) registers once, not twice
            activity.application.unregisterActivityLifecycleCallbacks(this)
            activity.application.registerActivityLifecycleCallbacks(this)
            XMediatorLogger.debug(Category.activityProvider, RegisterWithLog(activity))
        } catch (t: Throwable) {
            XMediatorLogger.warning(Category.activityProvider, RegisterWithFailureLog(t))
        }
    }

    /** The resumed Activity, else the one the SDK was started with. */
    fun provide(): Activity = current?.get() ?: registered?.get()
        ?: throw IllegalStateException("No activity available")

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        XMediatorLogger.debug(Category.activityProvider, OnActivityCreatedLog(activity))
    }

    override fun onActivityStarted(activity: Activity) {
        XMediatorLogger.debug(Category.activityProvider, OnActivityStartedLog(activity))
    }

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
        XMediatorLogger.debug(Category.activityProvider, OnActivityResumedLog(activity))
    }

    override fun onActivityPaused(activity: Activity) {
        XMediatorLogger.debug(Category.activityProvider, OnActivityPausedLog(activity))
    }

    override fun onActivityStopped(activity: Activity) {
        XMediatorLogger.debug(Category.activityProvider, OnActivityStoppedLog(activity))
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        XMediatorLogger.debug(Category.activityProvider, OnActivitySaveInstanceStateLog(activity))
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The identity check leaves current alone when some other Activity is destroyed, such as
        // an older one that finishes after a newer one has resumed.
        if (current?.get() === activity) current = null
        XMediatorLogger.debug(Category.activityProvider, OnActivityDestroyedLog(activity))
    }
}
