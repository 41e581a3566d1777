package com.weldedor.android.xmediator.core.internal

import android.os.Handler
import android.os.Looper
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.lang.ref.WeakReference

/**
 * The leak detector the instance loaders give their adapter wrappers: an object still reachable
 * 10 s after it was watched is logged as a possible leak.
 */
internal object AdLoadConfig : LeakDetector {
    override fun watch(watchedObject: Any, description: String) {
        // Weak, so watching does not itself keep the object reachable.
        val reference = WeakReference(watchedObject)
        // The check runs on the main thread; an object still reachable may only mean no GC has run
        // yet.
        Handler(Looper.getMainLooper()).postDelayed({
            reference.get()?.let { XMediatorLogger.debug { "Still reachable 10 s later, possible leak of $it: $description" } }
        }, 10_000L)
    }
}
