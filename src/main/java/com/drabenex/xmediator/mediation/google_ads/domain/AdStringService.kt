/*
 * Downloads an ad string over HTTP and hands it to a callback instead of suspending the caller.
 */
package com.drabenex.xmediator.mediation.google_ads.domain

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/** Fetches an ad string (the body of a GET to its URL); the answer comes on the HTTP client's thread. */
class AdStringService(private val client: OkHttpClient = OkHttpClient()) {
    /**
     * Returns at once. onResult runs once, from whichever of OkHttp's two callbacks fires.
     */
    fun getAdString(url: String, onResult: (Either<AdapterLoadError, String>) -> Unit) {
        client.newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
            // Connection failures, timeouts and cancellation land here. The error carries the
            // exception message but no HTTP code.
            override fun onFailure(call: Call, e: IOException) =
                onResult(AdapterLoadError.RequestFailed(reason = "Ad string request failed: ${e.message}").error())

            // use closes the response after the body is read, on both branches.
            override fun onResponse(call: Call, response: Response) = response.use {
                val adString = it.body.string()
                // Both a non-2xx status and an empty body fail with the status code. For example,
                // a 200 with an empty body gives RequestFailed with adapterCode 200.
                onResult(
                    if (it.isSuccessful && adString.isNotEmpty()) adString.success()
                    else AdapterLoadError.RequestFailed(adapterCode = it.code, reason = "No ad string").error()
                )
            }
        })
    }
}
