/*
 * Bridges a callback that delivers an optional LoadableAdapter into a suspended caller. It resumes
 * the caller's SafeContinuation with an Either whose success side holds the adapter.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.utils.SafeContinuation

internal class ResumeEitherLambda(
    private val owner: AdapterLoader,
    private val continuation: SafeContinuation<Either<LoadResult2, LoadableAdapter>>
) : Function1<LoadableAdapter?, Unit> {

    override fun invoke(adapter: LoadableAdapter?) {
        // A null adapter resumes with CacheError instead of a success.
        continuation.resume(adapter?.let { success(it) } ?: error(LoadResult2.CacheError))
    }

}
