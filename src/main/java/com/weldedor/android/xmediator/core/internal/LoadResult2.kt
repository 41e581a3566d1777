/*
 * There are four load outcomes. No fill keeps the internal load result, the HTTP case keeps the
 * error, and the repository and cache cases carry no data.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.HttpError

// Load outcome; toString gives the result's code
internal sealed class LoadResult2 {

    /**
     * Overriding toString replaces the data class output, so the wrapped result never appears in
     * the string.
     */
    data class NoFill(val loadResult: InternalLoadResult) : LoadResult2() {
        override fun toString() = "no_fill"
    }

    data class HttpErrorResult(val httpError: HttpError) : LoadResult2() {
        override fun toString() = "request_error"
    }

    object NoAdRepositoryError : LoadResult2() {
        override fun toString() = "no_ad_repository_error"
    }

    object CacheError : LoadResult2() {
        override fun toString() = "cache_error"
    }
}
