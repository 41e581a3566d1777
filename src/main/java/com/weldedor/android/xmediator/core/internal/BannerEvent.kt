package com.weldedor.android.xmediator.core.internal

/**
 * The outcome of a banner's impression tracking: the impression counted, or why it was not.
 */
internal sealed class BannerEvent {
    object RefreshedResult : BannerEvent()

    /**
     * Codes 1 and 2 are the only ones here. adapterCode always equals code.
     */
    sealed class BannerEventTypes(val code: Int, val message: String) : BannerEvent() {
        val adapterCode: Int get() = code

        object BannerImpressionEvent : BannerEventTypes(1, "Released before the view was viewable long enough")
    }

    object SkipReason {
        /**
         * Obstructed is still a BannerEventTypes, though it sits under SkipReason.
         */
        object Obstructed : BannerEventTypes(2, "Obstructed")
    }
}
