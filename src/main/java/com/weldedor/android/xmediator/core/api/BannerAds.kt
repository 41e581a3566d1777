package com.weldedor.android.xmediator.core.api

import android.view.View
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.banner.BannerEventNotifier
import com.weldedor.android.xmediator.core.banner.BannerWrapper
import com.weldedor.android.xmediator.core.banner.BannerWrapperFactory
import java.util.concurrent.ConcurrentHashMap

// Logging category shared by all banner calls.
private val Category.Companion.bannerAds: Category
    get() = Category.create<BannerAds>()

/**
 * Keeps one wrapper per placementId for the life of this object; no method here removes an entry.
 */
class BannerAds internal constructor(
    private val eventNotifier: BannerEventNotifier,
    private val bannerWrapperFactory: BannerWrapperFactory,
) {
    interface Listener {
        fun onLoaded(placementId: String, loadResult: LoadResult) {}
        /**
         * The only member without a default body, so every listener has to handle impressions.
         */
        fun onImpression(placementId: String, impressionData: ImpressionData)
        fun onClicked(placementId: String) {}
    }

    private val wrappers = ConcurrentHashMap<String, BannerWrapper>()

    /** Creates a banner with [placementId] and [size] and starts loading it.
     * To get the view once it is loaded, call [getView] and add it to your view hierarchy.
     */
    fun create(
        placementId: String,
        size: Banner.Size,
    ) {
        XMediatorLogger.info(Category.bannerAds) { "Creating with placementId $placementId, size: $size" }
        // A second create for the same placementId keeps the first wrapper and never builds or
        // loads a new one; the check and the later put are separate steps, so two threads racing
        // here can both pass it.
        if (wrappers[placementId] != null) {
            XMediatorLogger.warning(Category.bannerAds) { "Duplicate creation of banner with placementId $placementId" }
            return
        }
        bannerWrapperFactory.create(placementId, size).run {
            load()
            // The wrapper is stored only after load() returns, so a getView or setAdSpace call
            // made during load finds nothing for this placementId.
            wrappers[placementId] = this
        }
    }

    fun addListener(listener: Listener) {
        XMediatorLogger.debug(Category.bannerAds) { "Called #addListener" }
        eventNotifier.addListener(listener)
    }

    /** Obtains the banner view for the given [placementId]. Can be null in case it can not be found.
     * Make sure you call [create] earlier for this [placementId]. Otherwise you will never get the view.
     */
    fun getView(placementId: String): View? {
        XMediatorLogger.debug(Category.bannerAds) { "Called #getView of banner with placementId $placementId" }
        val wrapper = wrappers[placementId]
        if (wrapper == null) {
            XMediatorLogger.warning(Category.bannerAds) { "Can't get view of banner with placementId $placementId that was not requested" }
        }
        // Null both when create was never called and when the wrapper itself has no view yet.
        return wrapper?.view
    }

    /** Loads the banner with [placementId].
     * Make sure you call [create] earlier for this [placementId].
     */
    fun load(placementId: String) {
        // With the toggle off, manual load does nothing and logs nothing, even for an unknown
        // placementId.
        if (XMediatorToggles.isAllowBannerReloadingEnabled) {
            XMediatorLogger.info(Category.bannerAds) { "Manual load with placementId $placementId" }
            // An unknown placementId only logs a warning; nothing is thrown.
            wrappers[placementId]?.load() ?: run {
                XMediatorLogger.warning(Category.bannerAds) { "Can't load banner with placementId $placementId that was not requested" }
            }
        }
    }

    fun removeListener(listener: Listener) {
        XMediatorLogger.debug(Category.bannerAds) { "Called #removeListener" }
        eventNotifier.removeListener(listener)
    }

    /** Sets [adSpace] on the banner with [placementId]. */
    fun setAdSpace(
        placementId: String,
        adSpace: String?,
    ) {
        XMediatorLogger.debug(Category.bannerAds) { "Called #setAdSpace with placementId $placementId and adSpace $adSpace" }
        wrappers[placementId]?.setAdSpace(adSpace) ?: run {
            XMediatorLogger.warning(Category.bannerAds) {
                "Attempted to set ad space for banner with placementId $placementId that was not requested"
            }
        }
    }
}
