/*
 * Wraps a BannerAdapter so that its show callbacks are buffered until a show listener is attached.
 * The constructor installs its own listener on the delegate. That listener turns each callback
 * into a ShowEvent and either dispatches it through ShowEventDispatcher or queues it. Assigning
 * showListener first drains the queue into the new listener in arrival order. Load listener,
 * impression flag and view pass straight through to the delegate, and destroy hands the delegate
 * to the leak detector before destroying it.
 */
package com.weldedor.android.xmediator.core.internal

import android.view.View
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError

internal class BannerAdapterWrapper(
    private val delegate: BannerAdapter,
    private val leakDetector: LeakDetector,
) : BannerAdapter {

    override fun destroy() {
        leakDetector.watch(delegate, "BannerAdapter received destroy()")
        delegate.destroy()
    }

    // Show events seen so far; replayed to a listener set later.
    private val pendingEvents = mutableListOf<ShowEvent>()

    init {
        // This runs after pendingEvents is initialised above, so callbacks the delegate fires
        // right away have a queue to land in. Moving the init block above the field would break
        // this.
        delegate.showListener = createShowListener()
    }

    override var loadListener: LoadableListener?
        get() = delegate.loadListener
        set(value) {
            delegate.loadListener = value
        }

    override var networkImpressionAware: Boolean
        get() = delegate.networkImpressionAware
        set(value) {
            delegate.networkImpressionAware = value
        }

    override var view: View?
        get() = delegate.view
        set(value) {
            delegate.view = value
        }
    override var showListener: AdapterShowListener? = null
        set(value) {
            // The queue is copied and cleared before replay, so each event is replayed once, and
            // assigning null drops the queued events. The field is set only after replay, so
            // events raised during replay go to the previous listener or back into the queue.
            val pendingEvents = pendingEvents.toMutableList()
            this.pendingEvents.clear()
            pendingEvents.forEach { event ->
                value?.also { ShowEventDispatcher.dispatch(it, event) }
            }
            field = value
        }

    override fun load() {
        delegate.load()
    }

    private fun dispatchShowEvent(event: ShowEvent) {
        val listener = showListener
        if (listener != null) {
            ShowEventDispatcher.dispatch(listener, event)
        } else {
            // An event is stored only when no listener is set, so it is replayed once when a
            // listener is attached.
            pendingEvents.add(event)
        }
    }

    private fun createShowListener() = object : AdapterShowListener {

        override fun onNetworkImpression() {
            dispatchShowEvent(ShowEvent.Impression(info = null))
        }

        override fun onNetworkImpression(info: AdapterImpressionInfo) {
            dispatchShowEvent(ShowEvent.Impression(info = info))
        }

        override fun onClicked() {
            dispatchShowEvent(ShowEvent.Clicked)
        }

        override fun onDismissed() {
            dispatchShowEvent(ShowEvent.Closed)
        }

        override fun onFailedToShow(adapterShowError: AdapterShowError) {
            dispatchShowEvent(ShowEvent.FailedToShow(adapterShowError))
        }

        override fun onShowed() {
            dispatchShowEvent(ShowEvent.Shown)
        }
    }
}
