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
import com.weldedor.android.xmediator.core.api.FullscreenListener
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
    private val rewardedPlacement = System.getProperty("example.rewarded")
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
        steps += { perInstanceRewarded(rewardedPlacement) }
        steps += { perInstanceInterstitial("unknown-placement") }
        queueNetworkJobs()
        steps += { facadeInterstitial() }
        steps += { facadeRewarded() }
    }

    /** The other ad networks' waterfalls, one per-instance ad each (their placements in stubs/adserver/config.json); before the facades, whose reloads go on to the next step. */
    private fun queueNetworkJobs() {
        steps += { perInstanceInterstitial("interstitial-mintegral") }
        steps += { perInstanceRewarded("rewarded-mintegral") }
        steps += { perInstanceInterstitial("interstitial-chartboost") }
        steps += { perInstanceRewarded("rewarded-ironsource") }
        steps += { perInstanceInterstitial("interstitial-helium") }
        steps += { perInstanceRewarded("rewarded-helium") }
        steps += { perInstanceRewarded("rewarded-levelplay") }
        steps += { perInstanceInterstitial("interstitial-levelplay") }
    }

    private fun perInstanceInterstitial(placementId: String) {
        val ad = Interstitial.create(this, placementId)
        ad.listener = InstanceListener("Interstitial($placementId)", ad::isReady, { ad.show(this) }, ad::destroy)
        println("Interstitial($placementId).load()")
        ad.load()
    }

    private fun perInstanceRewarded(placementId: String) {
        val ad = Rewarded.create(this, placementId)
        ad.listener = InstanceListener("Rewarded($placementId)", ad::isReady, { ad.show(this) }, ad::destroy)
        println("Rewarded($placementId).load()")
        ad.load()
    }

    /** Prints the events of one per-instance ad: it shows the ad once loaded and goes on once the ad is done. */
    private inner class InstanceListener(
        private val name: String,
        private val isReady: () -> Boolean,
        private val show: () -> Unit,
        private val destroy: () -> Unit,
    ) : Interstitial.Listener, Rewarded.Listener {
        override fun onLoaded(loadResult: LoadResult) {
            println("$name.onLoaded(waterfallId=${loadResult.waterfallId}), isReady=${isReady()}")
            show()
        }
        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
            println("$name.onFailedToLoad($loadError)")
            destroy()
            next()
        }
        override fun onShowed() = println("$name.onShowed")
        override fun onImpression(impressionData: ImpressionData) =
            println("$name.onImpression(network=${impressionData.networkName}, ecpm=${impressionData.ecpm})")
        override fun onClicked() = println("$name.onClicked")
        override fun onEarnedReward() = println("$name.onEarnedReward")
        override fun onFailedToShow(showError: ShowError) {
            println("$name.onFailedToShow($showError)")
            next()
        }
        override fun onDismissed() {
            println("$name.onDismissed")
            destroy()
            next()
        }
    }

    private fun facadeInterstitial() {
        var shown = false
        XMediatorAds.Interstitial.addListener(object : FacadeListener("XMediatorAds.Interstitial"), InterstitialAds.Listener {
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
        XMediatorAds.Rewarded.addListener(object : FacadeListener("XMediatorAds.Rewarded"), RewardedAds.Listener {
            override fun onLoaded(placementId: String, loadResult: LoadResult) {
                println("XMediatorAds.Rewarded.onLoaded($placementId), isReady=${XMediatorAds.Rewarded.isReady(placementId)}")
                if (!shown) {
                    shown = true
                    XMediatorAds.Rewarded.show(placementId, this@ExampleActivity)
                } else {
                    next()
                }
            }
            override fun onEarnedReward(placementId: String) = println("XMediatorAds.Rewarded.onEarnedReward($placementId)")
        })
        println("XMediatorAds.Rewarded.load($rewardedPlacement)")
        XMediatorAds.Rewarded.load(rewardedPlacement)
    }

    /** Prints the show events of an XMediatorAds facade; each facade's onLoaded decides what comes next. */
    private open class FacadeListener(private val name: String) : FullscreenListener {
        override fun onShowed(placementId: String) = println("$name.onShowed($placementId)")
        override fun onImpression(placementId: String, impressionData: ImpressionData) =
            println("$name.onImpression($placementId, ecpm=${impressionData.ecpm})")
        override fun onClicked(placementId: String) = println("$name.onClicked($placementId)")
        override fun onFailedToShow(placementId: String, showError: ShowError) =
            println("$name.onFailedToShow($placementId, $showError)")
        override fun onDismissed(placementId: String) = println("$name.onDismissed($placementId): it loads again")
    }

    companion object {
        @Volatile
        var done = false
    }
}
