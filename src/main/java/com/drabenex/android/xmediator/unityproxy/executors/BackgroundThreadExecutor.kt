package com.drabenex.android.xmediator.unityproxy.executors

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Hands the SDK's callbacks to the Unity game off the main thread; one thread keeps their order.
 */
object BackgroundThreadExecutor : Executor by Executors.newSingleThreadExecutor()
