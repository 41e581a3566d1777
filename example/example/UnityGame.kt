/*
 * Runs four steps from a queue, one at a time: each step loads an ad through a proxy, and only a
 * later callback of that ad calls next to start the following step. The two XMediatorAds steps end
 * on the reload that follows the dismiss. The two per-instance steps end through end, on a dismiss
 * or a failed load, after destroying their ad. The steps deque and fullscreenListener are state
 * shared by all steps and callbacks. When the queue is empty, done goes to the UI thread.
 */
package example

import android.app.Activity
import com.drabenex.android.xmediator.unityproxy.dto.CustomPropertiesDto
import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadErrorDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.android.xmediator.unityproxy.dto.PlacementDto
import com.drabenex.android.xmediator.unityproxy.dto.PrebiddingResultsDto
import com.drabenex.android.xmediator.unityproxy.dto.ShowErrorDto
import com.drabenex.android.xmediator.unityproxy.interstitial.InterstitialProxy
import com.drabenex.android.xmediator.unityproxy.interstitial.UnityInterstitialListener
import com.drabenex.android.xmediator.unityproxy.rewarded.RewardedProxy
import com.drabenex.android.xmediator.unityproxy.rewarded.UnityRewardedListener
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.unityproxy.fullscreen.InterstitialAdsProxy
import com.weldedor.android.xmediator.unityproxy.fullscreen.RewardedAdsProxy
import com.weldedor.android.xmediator.unityproxy.fullscreen.UnityRewardedAdsListener

/**
 * Plays a Unity game's part: from a thread of its own, as C# does, it calls the static proxies and
 * prints the DTOs their listeners receive. First the XMediatorAds proxies (an interstitial, then a
 * rewarded ad), then the per-instance proxies (the same); [done] runs when the last ad is closed.
 */
class UnityGame(
    private val activity: Activity,
    private val interstitialPlacement: String,
    private val rewardedPlacement: String,
    private val done: () -> Unit,
) {
    /**
     * Steps never start each other directly; a step returns once its load is issued, and the ad's
     * callback calls next, so at most one step's ad is in flight.
     */
    private val steps = ArrayDeque<() -> Unit>()

    fun play() {
        steps += { fullscreenProxy("InterstitialAdsProxy", interstitialPlacement, InterstitialAdsProxy::addListener, InterstitialAdsProxy::load, InterstitialAdsProxy::isReady, InterstitialAdsProxy::show) }
        steps += { fullscreenProxy("RewardedAdsProxy", rewardedPlacement, RewardedAdsProxy::addListener, RewardedAdsProxy::load, RewardedAdsProxy::isReady, RewardedAdsProxy::show) }
        steps += { interstitialProxy() }
        steps += { rewardedProxy() }
        // Only the first step runs on this new thread; each later step runs on whatever thread
        // delivers the callback that ended the previous one.
        Thread { next() }.start()
    }

    /**
     * An empty queue hands control back through done on the UI thread; in ExampleActivity that is
     * its own next, so the host's queue carries on from there.
     */
    private fun next() = steps.removeFirstOrNull()?.invoke() ?: activity.runOnUiThread(done)

    /** The proxies keep every listener added; only the current step's one acts. */
    private var fullscreenListener: UnityRewardedAdsListener? = null

    /**
     * Loads and shows through an XMediatorAds proxy. The app's own steps have loaded the placement
     * already, so it shows at once; closing it loads it again, and that load ends the step.
     */
    private fun fullscreenProxy(
        name: String, placementId: String, addListener: (UnityRewardedAdsListener) -> Unit,
        load: (String) -> Unit, isReady: (String) -> Boolean, show: (String, Activity) -> Unit,
    ) {
        var shown = false
        val listener = object : UnityRewardedAdsListener {
            override fun onLoaded(placementId: String, loadResult: LoadResultDto) {
                // Listeners from earlier steps stay registered, so this guard drops their
                // callbacks. For example, the interstitial step's listener ignores the onLoaded
                // that the rewarded step's load triggers.
                if (fullscreenListener != this) return
                println("$name.onLoaded($placementId, ${loadResult.describe()})")
                // Trace: load gives onLoaded with shown=false, so the ad shows. The dismiss then
                // triggers a reload, and its onLoaded comes with shown=true, which calls next and
                // ends the step.
                if (!shown) showOnce() else next()
            }
            override fun onFailedToShow(placementId: String, showError: ShowErrorDto) =
                println("$name.onFailedToShow($placementId, ${showError.type}: ${showError.message})")
            override fun onShowed(placementId: String) = println("$name.onShowed($placementId)")
            override fun onClicked(placementId: String) = println("$name.onClicked($placementId)")
            override fun onImpression(placementId: String, impressionData: ImpressionDataDto) =
                println("$name.onImpression($placementId, ${impressionData.describe()})")
            override fun onEarnedReward(placementId: String) = println("$name.onEarnedReward($placementId)")
            override fun onDismissed(placementId: String) = println("$name.onDismissed($placementId)")

            // shown is set before show is called, so any onLoaded after this point ends the step
            // instead of showing a second time.
            fun showOnce() {
                shown = true
                println("$name.isReady($placementId)=${isReady(placementId)}; show($placementId)")
                show(placementId, activity)
            }
        }
        // The listener is made current before addListener and load, so an onLoaded that arrives
        // during load already passes the guard.
        fullscreenListener = listener
        addListener(listener)
        println("$name.load($placementId)")
        load(placementId)
        // When the app's earlier steps left the placement ready, the ad shows here without waiting
        // for onLoaded. The !shown check stops a second show if onLoaded already ran showOnce
        // during load.
        if (isReady(placementId) && !shown) listener.showOnce()
    }

    private fun interstitialProxy() {
        // The listener reads id, which is assigned only when create returns. Any callback reached
        // before that would read an uninitialized lateinit and throw.
        lateinit var id: String
        id = InterstitialProxy.create(activity, interstitialPlacement, true, true, object : UnityInterstitialListener {
            override fun onPrebiddingFinished(result: PrebiddingResultsDto) = println("InterstitialProxy.onPrebiddingFinished(${result.results.size} bids)")
            override fun onLoaded(placement: PlacementDto) {
                println("InterstitialProxy.onLoaded(${placement.describe()}), isReady=${InterstitialProxy.isReady(id)}")
                // The show is issued straight from onLoaded; onDismissed or onFailedToLoad then
                // ends the step.
                InterstitialProxy.show(id, activity, "game-over")
            }
            override fun onFailedToLoad(loadError: LoadErrorDto, placement: PlacementDto?) =
                end("InterstitialProxy.onFailedToLoad(${loadError.type}: ${loadError.message})") { InterstitialProxy.destroy(id) }
            override fun onFailedToShow(showError: ShowErrorDto) = println("InterstitialProxy.onFailedToShow(${showError.message})")
            override fun onShowed() = println("InterstitialProxy.onShowed")
            override fun onImpression(impression: ImpressionDto) = println("InterstitialProxy.onImpression(${impression.describe()})")
            override fun onClicked() = println("InterstitialProxy.onClicked")
            override fun onDismissed() = end("InterstitialProxy.onDismissed") { InterstitialProxy.destroy(id) }
        })
        println("InterstitialProxy.create($interstitialPlacement) = $id; load(level=3)")
        // Custom properties go with this load; the rewarded proxy below loads with null instead.
        InterstitialProxy.load(id, CustomPropertiesDto(mapOf("level" to 3)))
    }

    private fun rewardedProxy() {
        lateinit var id: String
        id = RewardedProxy.create(activity, rewardedPlacement, true, true, object : UnityRewardedListener {
            override fun onPrebiddingFinished(result: PrebiddingResults) = println("RewardedProxy.onPrebiddingFinished($result)")
            override fun onLoaded(loadResult: LoadResult) {
                println("RewardedProxy.onLoaded(waterfallId=${loadResult.waterfallId}), isReady=${RewardedProxy.isReady(id)}")
                RewardedProxy.show(id, activity)
            }
            override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) =
                end("RewardedProxy.onFailedToLoad($loadError)") { RewardedProxy.destroy(id) }
            override fun onFailedToShow(showError: ShowError) = println("RewardedProxy.onFailedToShow($showError)")
            override fun onShowed() = println("RewardedProxy.onShowed")
            override fun onImpression(impressionData: ImpressionData) = println("RewardedProxy.onImpression(ecpm=${impressionData.ecpm})")
            override fun onClicked() = println("RewardedProxy.onClicked")
            override fun onEarnedReward() = println("RewardedProxy.onEarnedReward")
            override fun onDismissed() = end("RewardedProxy.onDismissed") { RewardedProxy.destroy(id) }
        })
        println("RewardedProxy.create($rewardedPlacement) = $id; load()")
        // The load's outcome arrives only through the listener; on success, onLoaded shows the ad.
        RewardedProxy.load(id, null)
    }

    /** Prints the per-instance proxy's last callback, destroys its ad and goes on. */
    private fun end(callback: String, destroy: () -> Unit) {
        println(callback)
        // The ad is destroyed before next, so the following step starts only after this instance
        // is released.
        destroy()
        next()
    }

    /**
     * These helpers turn each DTO into one printable line, so every callback prints a single line.
     */
    private fun LoadResultDto.describe() = "LoadResultDto(waterfallId=$waterfallId, isSuccessful=$isSuccessful, network=$networkName, ecpm=$ecpm)"
    private fun ImpressionDataDto.describe() = "ImpressionDataDto(placementId=$placementId, adSpace=$adSpace, network=$adNetwork, ecpm=$ecpm, revenue=$revenue)"
}
