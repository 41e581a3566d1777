/*
 * Fans out fullscreen ad events to a set of registered listeners of type T. Adding, removing and
 * every event dispatch are wrapped as tasks and handed to one executor, so the shown code only
 * touches the listener set inside tasks that executor runs.
 */
package com.weldedor.android.xmediator.core.fullscreen

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.core.api.FullscreenListener
import java.util.concurrent.Executor

class FullscreenEventNotifier<T : FullscreenListener>(
    private val executor: Executor = MainThreadExecutor(),
) {
    /**
     * Linked set: listeners are notified in the order they were first added, and adding an equal
     * listener again keeps a single entry, so it is notified once per event.
     */
    internal val listeners: MutableSet<T> = linkedSetOf()

    fun addListener(listener: T) {
        runOnMainThread {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: T) {
        runOnMainThread {
            listeners.remove(listener)
        }
    }

    // region FullscreenListener
    fun onClicked(placementId: String) {
        runOnMainThread {
            listeners.forEach { listener ->
                listener.onClicked(placementId)
            }
        }
    }

    fun onDismissed(placementId: String) {
        runOnMainThread {
            listeners.forEach { listener ->
                listener.onDismissed(placementId)
            }
        }
    }

    fun onFailedToShow(placementId: String, showError: ShowError) {
        runOnMainThread {
            listeners.forEach { listener ->
                listener.onFailedToShow(placementId, showError)
            }
        }
    }

    /**
     * The placement id is read from the impression data rather than passed separately.
     */
    fun onImpression(impressionData: ImpressionData) {
        runOnMainThread {
            listeners.forEach { listener ->
                listener.onImpression(impressionData.placementId, impressionData)
            }
        }
    }

    fun onLoaded(placementId: String, loadResult: LoadResult) {
        runOnMainThread {
            listeners.forEach { listener ->
                listener.onLoaded(placementId, loadResult)
            }
        }
    }

    fun onShowed(placementId: String) {
        runOnMainThread {
            listeners.forEach { listener ->
                listener.onShowed(placementId)
            }
        }
    }
    // endregion

    internal fun runOnMainThread(runnable: () -> Unit) {
        // Wraps the lambda in a Runnable; when and on which thread it runs is up to the executor
        // given to the constructor.
        executor.execute { runnable() }
    }
}
