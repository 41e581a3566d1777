package com.drabenex.xmediator.core.utils.logging

/**
 * The category a log line is filed under; loggers filter by it. Further categories are
 * extensions on the companion, declared next to the code that uses them.
 */
data class Category(val value: String) {
    /**
     * Category is a data class, so one built elsewhere with the same string equals these and
     * filters the same way.
     */
    companion object {
        /**
         * The logger methods use this category when none is given.
         */
        val default = Category("XMEDIATOR")
        val initialization = Category("INIT")
        val toggles = Category("TOGGLES")
        val consent = Category("CONSENT")
        val mediation = Category("MEDIATION")
        val adapters = Category("ADAPTERS")
        val adapterLoad = Category("ADAPTER-LOAD")
        val instanceLoader = Category("INSTANCE-LOADER")
        val instanceCaching = Category("INSTANCE-CACHING")
        val prebid = Category("PREBID")
        val waterfall = Category("WATERFALL")
        val arTag = Category("WATERFALL-AR")
        val ads = Category("ADS")
        val adCache = Category("AD-CACHE")
        val adPromise = Category("AD-PROMISE")
        val cacheReport = Category("CACHE-REPORT")
        val impression = Category("IMPRESSION")
        val notifier = Category("NOTIFIER")
        val hostSwitching = Category("HOST-SWITCHING")
        val screenshotDetection = Category("SCREENSHOT-DETECTION")
        val banner = Category("BANNER")
        val bannerLifecycle = Category("BANNER-LIFECYCLE")

        /** A category named after the class [T], e.g. "BannerAds". */
        inline fun <reified T> create(): Category = Category(T::class.java.simpleName)
    }
}
