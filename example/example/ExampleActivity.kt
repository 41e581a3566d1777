package example

import android.app.Activity
import android.os.Bundle
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.core.api.InterstitialAds
import com.weldedor.android.xmediator.core.api.RewardedAds
import com.weldedor.android.xmediator.core.api.XMediatorAds

/**
 * The example host app. It starts the SDK, then runs the jobs one after another and prints each
 * callback: a per-instance interstitial and rewarded ad (load, show), an unknown placement, then
 * the XMediatorAds facades (load, show, the reload after the show).
 */
class ExampleActivity : Activity() {
    private val interstitialPlacements = System.getProperty("example.interstitial").split(",")
    private val rewardedPlacements = System.getProperty("example.rewarded").split(",")
    private val steps = ArrayDeque<() -> Unit>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appKey = System.getProperty("example.appKey")
        XMediatorAds.startWith(this, appKey, InitSettings(test = true, verbose = true)) { result ->
            when (result) {
                is InitResult.Success -> {
                    println("InitResult.Success(sessionId=${result.sessionId})")
                    queueJobs()
                    next()
                }
                is InitResult.Error -> {
                    println("InitResult.Error(errorCode=${result.errorCode}, message=${result.message})")
                    done = true
                }
            }
        }
    }

    private fun next() = steps.removeFirstOrNull()?.invoke() ?: run { done = true }

    private fun queueJobs() {
        steps += { perInstanceInterstitial(interstitialPlacements.first()) }
        steps += { perInstanceRewarded(rewardedPlacements.first()) }
        steps += { perInstanceInterstitial("unknown-placement") }
        steps += { facadeInterstitial() }
        steps += { facadeRewarded() }
    }

    private fun perInstanceInterstitial(placementId: String) {
        val ad = Interstitial.create(this, placementId)
        ad.listener = object : Interstitial.Listener {
            override fun onLoaded(loadResult: LoadResult) {
                println("Interstitial($placementId).onLoaded(waterfallId=${loadResult.waterfallId}), isReady=${ad.isReady()}")
                ad.show(this@ExampleActivity)
            }
            override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
                println("Interstitial($placementId).onFailedToLoad($loadError)")
                ad.destroy()
                next()
            }
            override fun onShowed() = println("Interstitial($placementId).onShowed")
            override fun onImpression(impressionData: ImpressionData) =
                println("Interstitial($placementId).onImpression(network=${impressionData.networkName}, ecpm=${impressionData.ecpm})")
            override fun onClicked() = println("Interstitial($placementId).onClicked")
            override fun onFailedToShow(showError: ShowError) {
                println("Interstitial($placementId).onFailedToShow($showError)")
                next()
            }
            override fun onDismissed() {
                println("Interstitial($placementId).onDismissed")
                ad.destroy()
                next()
            }
        }
        println("Interstitial($placementId).load()")
        ad.load()
    }

    private fun perInstanceRewarded(placementId: String) {
        val ad = Rewarded.create(this, placementId)
        ad.listener = object : Rewarded.Listener {
            override fun onLoaded(loadResult: LoadResult) {
                println("Rewarded($placementId).onLoaded(waterfallId=${loadResult.waterfallId}), isReady=${ad.isReady()}")
                ad.show(this@ExampleActivity)
            }
            override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
                println("Rewarded($placementId).onFailedToLoad($loadError)")
                next()
            }
            override fun onShowed() = println("Rewarded($placementId).onShowed")
            override fun onImpression(impressionData: ImpressionData) =
                println("Rewarded($placementId).onImpression(network=${impressionData.networkName}, ecpm=${impressionData.ecpm})")
            override fun onEarnedReward() = println("Rewarded($placementId).onEarnedReward")
            override fun onFailedToShow(showError: ShowError) {
                println("Rewarded($placementId).onFailedToShow($showError)")
                next()
            }
            override fun onDismissed() {
                println("Rewarded($placementId).onDismissed")
                ad.destroy()
                next()
            }
        }
        println("Rewarded($placementId).load()")
        ad.load()
    }

    private fun facadeInterstitial() {
        var shown = false
        XMediatorAds.Interstitial.addListener(object : InterstitialAds.Listener {
            override fun onLoaded(placementId: String, loadResult: LoadResult) {
                println("XMediatorAds.Interstitial.onLoaded($placementId), isReady=${XMediatorAds.Interstitial.isReady(placementId)}")
                when {
                    !shown && interstitialPlacements.all { XMediatorAds.Interstitial.isReady(it) } -> {
                        shown = true
                        println("XMediatorAds.Interstitial.show(): the ready ad with the best eCPM")
                        XMediatorAds.Interstitial.show(this@ExampleActivity)
                    }
                    shown -> next()
                }
            }
            override fun onShowed(placementId: String) = println("XMediatorAds.Interstitial.onShowed($placementId)")
            override fun onImpression(placementId: String, impressionData: ImpressionData) =
                println("XMediatorAds.Interstitial.onImpression($placementId, ecpm=${impressionData.ecpm})")
            override fun onClicked(placementId: String) = println("XMediatorAds.Interstitial.onClicked($placementId)")
            override fun onFailedToShow(placementId: String, showError: ShowError) =
                println("XMediatorAds.Interstitial.onFailedToShow($placementId, $showError)")
            override fun onDismissed(placementId: String) =
                println("XMediatorAds.Interstitial.onDismissed($placementId): it loads again")
        })
        println("XMediatorAds.Interstitial.show() with nothing ready")
        XMediatorAds.Interstitial.show(this)
        interstitialPlacements.forEach {
            println("XMediatorAds.Interstitial.load($it)")
            XMediatorAds.Interstitial.load(it)
        }
    }

    private fun facadeRewarded() {
        var shown = false
        XMediatorAds.Rewarded.addListener(object : RewardedAds.Listener {
            override fun onLoaded(placementId: String, loadResult: LoadResult) {
                println("XMediatorAds.Rewarded.onLoaded($placementId), isReady=${XMediatorAds.Rewarded.isReady(placementId)}")
                if (!shown) {
                    shown = true
                    XMediatorAds.Rewarded.show(placementId, this@ExampleActivity)
                } else {
                    next()
                }
            }
            override fun onShowed(placementId: String) = println("XMediatorAds.Rewarded.onShowed($placementId)")
            override fun onImpression(placementId: String, impressionData: ImpressionData) =
                println("XMediatorAds.Rewarded.onImpression($placementId)")
            override fun onEarnedReward(placementId: String) = println("XMediatorAds.Rewarded.onEarnedReward($placementId)")
            override fun onFailedToShow(placementId: String, showError: ShowError) =
                println("XMediatorAds.Rewarded.onFailedToShow($placementId, $showError)")
            override fun onDismissed(placementId: String) =
                println("XMediatorAds.Rewarded.onDismissed($placementId): it loads again")
        })
        println("XMediatorAds.Rewarded.load(${rewardedPlacements.first()})")
        XMediatorAds.Rewarded.load(rewardedPlacements.first())
    }

    companion object {
        @Volatile
        var done = false
    }
}
