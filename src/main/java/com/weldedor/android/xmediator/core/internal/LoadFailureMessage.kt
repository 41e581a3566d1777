package com.weldedor.android.xmediator.core.internal

internal class LoadFailureMessage(
    private val name: String,
    private val result: LoadResult2,
) : () -> String {
    override fun invoke(): String {
        return "load failure $name with error $result"
    }
}
