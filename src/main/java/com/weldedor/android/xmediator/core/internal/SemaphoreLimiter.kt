/*
 * Runs each block behind a coroutine semaphore and writes debug lines before acquiring and before
 * releasing, both tagged with the caller's label. A failing block is logged as an error instead of
 * reaching the caller. The log text comes from supplier classes that read the block's hashCode and
 * the free permits when they are invoked.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.sync.Semaphore

/** Runs blocks one at a time; errors thrown by a block are logged and not rethrown. */
class SemaphoreLimiter : TransactionRunner {
	/**
	 * The semaphore is built from this value, so it has one permit. The messages also print this
	 * value as the total.
	 */
	val permits = 1
	private val semaphore = Semaphore(permits)

	override suspend fun withTransaction(label: String, block: suspend () -> Unit) {
		// This line is logged before waiting, so it can show 0 free permits while the caller is
		// still queued.
		logDebug("$label(semaphore)", SemaphoreAcquireMessage(block, this))
		// acquire is outside the try, so a cancellation while waiting never reaches finally and
		// never releases a permit it did not take.
		semaphore.acquire()
		try {
			block()
		} catch (exception: Throwable) {
			XMediatorLogger.error(
				SEMAPHORE_TAG,
				PrefixedMessage(
					prefix = "$label(semaphore)",
					supplier = MessageSupplier(SemaphoreErrorMessage(block, exception)),
				),
			)
		} finally {
			// finally gives the permit back even when the block fails, so later callers are not
			// left waiting.
			logDebug("$label(semaphore)", SemaphoreReleaseMessage(block, this))
			semaphore.release()
		}
	}

	private class SemaphoreAcquireMessage(
		private val block: suspend () -> Unit,
		private val limiter: SemaphoreLimiter,
	) : () -> String {
		/**
		 * The block's hashCode links its acquire, release and error lines.
		 */
		override fun invoke(): String =
			"acquire ${block.hashCode()} with ${limiter.semaphore.availablePermits} of ${limiter.permits} permits"
	}

	private class SemaphoreReleaseMessage(
		private val block: suspend () -> Unit,
		private val limiter: SemaphoreLimiter,
	) : () -> String {
		override fun invoke(): String =
			"release ${block.hashCode()} with ${limiter.semaphore.availablePermits} of ${limiter.permits} permits"
	}

	private class SemaphoreErrorMessage(
		private val block: suspend () -> Unit,
		private val error: Throwable,
	) : () -> String {
		/**
		 * error.message can be null, and then it prints as "null".
		 */
		override fun invoke(): String = "error executing ${block.hashCode()}: ${error.message}"
	}
}
