/*
 * Models ad formats as a sealed hierarchy. Fullscreen types carry an interstitial or rewarded
 * subtype, and banner types carry a Banner.Size. toString maps each pairing to a short code, and
 * the companion holds one shared instance for each pairing.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner

sealed class AdType2 {
    class FullscreenType(val subtype: Subtype) : AdType2()
    class BannerType(val size: Banner.Size) : AdType2()

    sealed class Subtype {
        data object Interstitial : Subtype()

        data object Rewarded : Subtype()
    }

    /**
     * The when expressions have no else, so adding a Banner.Size or Subtype value fails to compile
     * until it gets a code; for example, mrecType prints "ban-mrec".
     */
    override fun toString(): String {
        return when (this) {
            is BannerType ->
                when (size) {
                    Banner.Size.Mrec -> "ban-mrec"
                    Banner.Size.Phone -> "ban-phone"
                    Banner.Size.Tablet -> "ban-tablet"
                }
            is FullscreenType ->
                when (subtype) {
                    Subtype.Interstitial -> "itt"
                    Subtype.Rewarded -> "rew"
                }
        }
    }

    /**
     * FullscreenType and BannerType are not data classes, so these shared instances compare equal
     * only to themselves, by reference.
     */
    companion object {
        val interstitialType = FullscreenType(Subtype.Interstitial)
        val rewardedType = FullscreenType(Subtype.Rewarded)
        val mrecType = BannerType(Banner.Size.Mrec)
        val phoneType = BannerType(Banner.Size.Phone)
        val tabletType = BannerType(Banner.Size.Tablet)
    }
}
