/*
 * Posts blocks to run asynchronously on the Android main looper, creating a new Handler for each
 * call, and holds a logging category.
 */
package com.weldedor.android.xmediator.core.internal

import android.os.Handler
import android.os.Looper
import com.drabenex.xmediator.core.utils.logging.Category

object MainThreadRunner2 {
    fun postToMainThread(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post {
            block()
        }
    }

    val logTag = Category("ADAPTER-LOADER")
}
