/*
 * Builds a log line with the removed observer's class name and the number of observers in
 * AdRegistry.
 */
package com.weldedor.android.xmediator.core.internal

internal class ObserverRemovalMessage(observer: LoadListener2) : () -> String {
	private val observer: LoadListener2 = observer

	/**
	 * The count is read when the message is invoked, not when this object is built.
	 */
	override fun invoke(): String =
		"removeObserver: ${observer::class.java.simpleName} size: ${AdRegistry.observers.size}"
}
