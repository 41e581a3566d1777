package com.chartboost.core

import com.chartboost.core.error.ChartboostCoreError
import com.chartboost.core.error.ChartboostCoreException
import com.chartboost.core.network.model.AppConfigCombinedResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import org.json.JSONObject
import kotlin.math.min

/** Internal utility functions that can be used through Chartboost Core's internal logic. */
internal object Utils {
    /**
     * Run the [action] again after a delay if the result of the [action]
     * is a failure. The delay starts at one second and doubles between retries, up to 30 seconds.
     *
     * @param action The method to run. It receives the current attempt number.
     * @return The result of running the [action].
     */
    suspend fun <T> executeWithExponentialBackoff(
        action: suspend (Int) -> Result<T>
    ): Result<T> {
        var delay = 1_000L
        // Attempts 0 through 3.
        repeat(4) { attempt ->
            try {
                val result = action(attempt)
                if (result.isSuccess) {
                    return result
                }
            } catch (exception: Exception) {
                // A thrown exception counts as a failed attempt and the loop still retries.
                ChartboostCoreLogger.e("Exception occurred while retrying an action with exponential backoff in retry attempt $attempt: $exception")
            }
            delay(delay)
            // Waits after every failed attempt, including the last, so the waits run 1, 2, 4 and 8
            // seconds (15 seconds in all) before failing. The 30-second cap is never reached with
            // four attempts.
            delay = min(30_000L, delay * 2)
        }
        // The action's own failure is dropped, so callers always get this generic error once all
        // four attempts fail.
        return Result.failure(
            ChartboostCoreException(ChartboostCoreError.CoreError.ExponentialBackoffRetriesExhausted),
        )
    }

    /**
     * Execute the [block] instruction safely so that no uncaught errors cause a crash in the app
     * using the SDK.
     *
     * @param dispatcher The dispatcher on which the operation will run.
     * @param block The instruction to run.
     */
    fun safeExecute(
        dispatcher: CoroutineDispatcher = Dispatchers.Main,
        block: suspend () -> Unit,
    ) {
        // A fresh scope per call, so one block's crash cannot cancel others. The handler logs
        // uncaught exceptions instead of letting them reach the app.
        CoroutineScope(dispatcher).launch(
            CoroutineExceptionHandler { _, exception ->
                ChartboostCoreLogger.e("Exception occurred while executing a safe operation: $exception")
            },
        ) {
            block()
        }
    }

    /**
     * Fetch the configurations and info necessary for the initialization of
     * the SDK from the Chartboost backend.
     *
     * @return A result with a [AppConfigCombinedResponse] that holds the
     * configuration info.
     */
    suspend fun fetchInitializationDataFromBackend(): Result<AppConfigCombinedResponse> {
        // Keeps the network call off the caller's thread, which defaults to Main elsewhere.
        return withContext(Dispatchers.IO) {
            fetchInitializationDataFromBackendOnIo()
        }
    }

    /**
     * Converts this JsonObject to an org.json JSONObject.
     */
    fun JsonObject.toJSONObject(): JSONObject {
        return JSONObject(Json.encodeToString(JsonObject.serializer(), this))
    }
}
