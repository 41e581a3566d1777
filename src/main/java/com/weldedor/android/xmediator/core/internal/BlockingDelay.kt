/*
 * Implements SleepMillis by blocking the calling thread until a coroutine delay of the given
 * milliseconds completes.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.runBlocking

internal class BlockingDelay : SleepMillis {

    override fun sleep(millis: Long) {
        runBlocking {
            kotlinx.coroutines.delay(millis)
        }
    }

}
