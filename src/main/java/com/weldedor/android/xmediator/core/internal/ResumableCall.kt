package com.weldedor.android.xmediator.core.internal

internal class ResumableCall(
    private val owner: BannerAdapterFactory
) {
    var text: String? = null
    var result: Any? = null
    var flags: Int = 0

    // Stores the resumed value and marks the call as resumed before re-entering the owner.
    suspend fun run(result: Any?): Any? {
        this.result = result
        // OR-ing Int.MIN_VALUE sets only the sign bit and leaves the other flag bits intact.
        flags = flags or Int.MIN_VALUE
        return BannerAdapterFactory.load(owner)
    }
}
