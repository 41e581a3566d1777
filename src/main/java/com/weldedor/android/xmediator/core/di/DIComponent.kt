/*
 * Holds the test and verbose flags that startWith sets. Its provide methods assemble each ad
 * facade from AppContainer's services. Every call builds fresh objects: each facade gets its own
 * event notifier, shared between its wrapper factory and the facade, so events from the wrappers
 * reach that facade's listeners.
 */
package com.weldedor.android.xmediator.core.di

import com.drabenex.xmediator.core.domain.cmp.CMPProviderService
import com.weldedor.android.xmediator.core.api.BannerAds
import com.weldedor.android.xmediator.core.api.InterstitialAds
import com.weldedor.android.xmediator.core.api.RewardedAds
import com.weldedor.android.xmediator.core.banner.BannerEventNotifier
import com.weldedor.android.xmediator.core.banner.BannerWrapperFactory
import com.weldedor.android.xmediator.core.fullscreen.AutoLoadingAdFactory
import com.weldedor.android.xmediator.core.fullscreen.FullscreenAds
import com.weldedor.android.xmediator.core.fullscreen.FullscreenEventNotifier
import com.weldedor.android.xmediator.core.fullscreen.InterstitialFullscreenWrapperFactory
import com.weldedor.android.xmediator.core.fullscreen.RewardedFullscreenWrapperFactory
import com.weldedor.android.xmediator.core.internal.AppContainer
import com.weldedor.android.xmediator.core.internal.CmpProviderLoader

/**
 * Builds the public facades of [com.weldedor.android.xmediator.core.api.XMediatorAds] from the
 * SDK's services, with the test and verbose flags that startWith gives.
 */
internal object DIComponent {
    /**
     * Only startWith can change this. It stays false until startWith is called.
     */
    var test: Boolean = false
        private set
    var verbose: Boolean = false
        private set

    /**
     * Unguarded, so repeated calls overwrite both flags and the last call wins.
     */
    fun startWith(test: Boolean, verbose: Boolean) {
        this.test = test
        this.verbose = verbose
    }

    /**
     * Two calls give two independent InterstitialAds, with separate listeners and factories.
     */
    fun provideInterstitialAds(): InterstitialAds {
        val eventNotifier = FullscreenEventNotifier<InterstitialAds.Listener>()
        // The same notifier goes to the wrapper factory and to the facade below, which links
        // wrapper events to the facade's listeners.
        val factory = AutoLoadingAdFactory(InterstitialFullscreenWrapperFactory(eventNotifier), AppContainer.notifiedEcpmService)
        return InterstitialAds(eventNotifier, FullscreenAds(factory))
    }

    /**
     * Built the same way as the interstitial facade, but for rewarded ads.
     */
    fun provideRewardedAds(): RewardedAds {
        val eventNotifier = FullscreenEventNotifier<RewardedAds.Listener>()
        val factory = AutoLoadingAdFactory(RewardedFullscreenWrapperFactory(eventNotifier), AppContainer.notifiedEcpmService)
        return RewardedAds(eventNotifier, FullscreenAds(factory))
    }

    /**
     * Banners get their wrapper factory directly, without AutoLoadingAdFactory or
     * notifiedEcpmService.
     */
    fun provideBannerAds(): BannerAds {
        val eventNotifier = BannerEventNotifier()
        return BannerAds(eventNotifier, BannerWrapperFactory(eventNotifier))
    }

    /**
     * The CMP provider is loaded anew on each call.
     */
    fun provideCMPProviderService() = CMPProviderService(CmpProviderLoader.loadCmpProvider())
}
