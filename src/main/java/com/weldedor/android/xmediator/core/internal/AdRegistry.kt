/*
 * Tracks the app's memory pressure and passes it on to registered LoadListener2 observers.
 * startMonitoring stores the reload interval and registers the inner MemoryCallbacks on the
 * application context. From then on, system memory callbacks arrive in MemoryCallbacks. On low or
 * critical levels it cancels the timer, schedules a new ReloadAllAdsAction after intervalMillis,
 * and notifies every observer. The observer list and both counters live in the companion object,
 * so every AdRegistry instance shares them. Log text is handed to the logger as () -> String
 * functions.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.ActivityManager
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Ad registry that monitors memory states and manages observers.
 *
 * @param timer The [Callback] timer of the reload
 */
internal class AdRegistry(
    private val timer: Callback,
) : CacheRepository2 {

    /**
     * A single callbacks object; being an inner class, it reads this registry's timer and current
     * intervalMillis.
     */
    private val memoryCallbacks = MemoryCallbacks()
    /**
     * Delay for rescheduled reloads: 60_000 ms unless startMonitoring replaces it.
     */
    private var intervalMillis: Long = 60_000L

    /**
     * Adds to the shared companion list without a duplicate check, so an observer added twice is
     * notified twice per event.
     */
    override fun addListener(observer: LoadListener2) {
        observers.add(observer)
        logDebug(AddObserverMessage(observer))
    }

    /**
     * The interval is stored before registering, so the first callback after registration already
     * uses the new value.
     */
    fun startMonitoring(intervalMillis: Long, context: Application) {
        val appContext = context.applicationContext
        this.intervalMillis = intervalMillis

        appContext.registerComponentCallbacks(memoryCallbacks)

        appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        logDebug(MemoryAwareServiceInitLog)
    }

    /**
     * Removes only the first matching entry and does nothing if the observer is absent.
     */
    override fun removeListener(observer: LoadListener2) {
        observers.remove(observer)
        logDebug(ObserverRemovalMessage(observer))
    }

    private inner class MemoryCallbacks : ComponentCallbacks2 {
        override fun onConfigurationChanged(newConfig: Configuration) {
        }

        /**
         * Behaves the same as TRIM_MEMORY_RUNNING_LOW: reschedules the reload after intervalMillis
         * and calls onLowMemory on every observer.
         */
        override fun onLowMemory() {
            // The low-memory counter is shared through the companion and is never reset here.
            lowMemoryCount++
            logDebug(TrimMemoryLogMessage2)
            // The timer is cancelled and then given a fresh ReloadAllAdsAction delayed by
            // intervalMillis, for example 60_000 ms by default.
            timer.cancel()
            timer.schedule(intervalMillis, ReloadAllAdsAction())
            // A CopyOnWriteArrayList iterates over a snapshot, so observers added or removed
            // during this loop are not seen in this pass.
            observers.forEach {
                it.onLowMemory()
            }
        }

        @Suppress("MagicNumber")
        override fun onTrimMemory(level: Int) {
            logDebug(TrimMemoryMessage(level))
            // MODERATE and UI_HIDDEN only notify with onRecover. LOW and CRITICAL also reschedule
            // the reload, with CRITICAL notifying via onCriticalMemory. Other levels are ignored.
            when (level) {
                ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE -> {
                    logDebug(TrimMemoryLogMessage)
                    observers.forEach {
                        it.onRecover()
                    }
                }

                ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW -> {
                    lowMemoryCount++
                    logDebug(TrimMemoryLogMessage2)
                    timer.cancel()
                    timer.schedule(intervalMillis, ReloadAllAdsAction())
                    observers.forEach {
                        it.onLowMemory()
                    }
                }

                ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> {
                    // Only the CRITICAL level increments this counter; RUNNING_LOW and onLowMemory
                    // increment lowMemoryCount instead.
                    criticalTrimCount++
                    logDebug(TrimMemoryCriticalMessage)
                    timer.cancel()
                    timer.schedule(intervalMillis, ReloadAllAdsAction())
                    observers.forEach {
                        it.onCriticalMemory()
                    }
                }

                ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> {
                    logDebug(UiHiddenMessage)
                    observers.forEach {
                        it.onRecover()
                    }
                }

                else -> {
                }
            }
        }
    }

    /**
     * A nested class rather than an inner one, so the size it reports is that of the shared
     * companion list at the moment invoke runs.
     */
    private class AddObserverMessage(private val observer: LoadListener2) : () -> String {
        override fun invoke(): String {
            return "addObserver: ${observer.javaClass.simpleName} size: ${observers.size}"
        }
    }

    private class TrimMemoryMessage(private val level: Int) : () -> String {
        override fun invoke(): String = "onTrimMemory: $level"
    }

    companion object {
        /**
         * Shared by all registries and safe to iterate while other threads add or remove entries.
         */
        internal val observers = CopyOnWriteArrayList<LoadListener2>()
        internal var criticalTrimCount = 0
        internal var lowMemoryCount = 0

        /**
         * Every registry message goes through here under the MemoryAwareLogCategory tag.
         */
        private fun logDebug(message: () -> String) {
            XMediatorLogger.debug(MemoryAwareLogCategory.tag) {
                message()
            }
        }
    }
}
