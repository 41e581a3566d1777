/*
 * An OkHttp interceptor that forwards each request unchanged and returns the chain's response as
 * it is.
 */
package com.weldedor.android.xmediator.core.internal

import okhttp3.Interceptor
import okhttp3.Response

internal class PassThroughInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
