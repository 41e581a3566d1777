/*
 * Wraps an OkHttp request body so that its bytes are gzip-compressed as they are written, while
 * the delegate's content type is kept.
 */
package com.weldedor.android.xmediator.core.internal

import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.GzipSink
import okio.buffer

internal class GzipRequestBody(private val delegate: RequestBody) : RequestBody() {
    // The compressed length is not known in advance.
    override fun contentLength(): Long = -1

    override fun contentType(): MediaType? = delegate.contentType()

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        val gzipSink: BufferedSink = GzipSink(sink).buffer()
        delegate.writeTo(gzipSink)
        // Closing flushes the buffer and writes the gzip trailer; without it the body would be cut
        // short.
        gzipSink.close()
    }
}
