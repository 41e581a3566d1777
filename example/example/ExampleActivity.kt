package example

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.core.api.FullscreenListener
import com.weldedor.android.xmediator.core.api.InterstitialAds
import com.weldedor.android.xmediator.core.api.RewardedAds
import com.weldedor.android.xmediator.core.api.XMediatorAds
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.welvitix.UMPRequester

/**
 * The example host app. It starts the SDK, then runs the jobs one after another and prints each
 * callback: a per-instance interstitial and rewarded ad (load, show), an unknown placement, then
 * the XMediatorAds facades (load, show, the reload after the show), then a Unity game's calls
 * through the proxies ([UnityGame]).
 */
class ExampleActivity : Activity() {
    /**
     * Main always sets this property; split gives one placement per comma. The first is used by
     * the per-instance and Unity jobs, the last after the ANR, and all of them by the facade.
     */
    private val interstitialPlacements = System.getProperty("example.interstitial").split(",")
    private val rewardedPlacement = System.getProperty("example.rewarded")
    /**
     * The job queue. Each job must call next() exactly once, from its last callback; a job that
     * never does stalls the run until ExampleRun's deadline.
     */
    private val steps = ArrayDeque<() -> Unit>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appKey = System.getProperty("example.appKey")
        // Set before startWith so the init request carries consent and user properties.
        setConsentAndUserProperties()
        XMediatorAds.startWith(this, appKey, InitSettings(test = true, verbose = true)) { result ->
            when (result) {
                is InitResult.Success -> {
                    println("InitResult.Success(sessionId=${result.sessionId})")
                    queueJobs()
                    next()
                }
                is InitResult.Error -> {
                    println("InitResult.Error(errorCode=${result.errorCode}, message=${result.message})")
                    // Nothing was queued, so done is set directly to let ExampleRun's loop stop.
                    done = true
                }
            }
        }
    }

    /**
     * invoke() returns Unit, never null, so the run block executes only when the queue is empty,
     * and that marks the run done.
     */
    private fun next() = steps.removeFirstOrNull()?.invoke() ?: run { done = true }

    private fun queueJobs() {
        steps += { perInstanceInterstitial(interstitialPlacements.first()) }
        steps += { perInstanceRewarded(rewardedPlacement) }
        steps += { perInstanceInterstitial("unknown-placement") }
        queueNetworkJobs()
        steps += { facadeInterstitial() }
        steps += { facadeRewarded() }
        // The game gets ::next so its last step hands control back here; it hands it back through
        // runOnUiThread.
        steps += { UnityGame(this, interstitialPlacements.first(), rewardedPlacement, ::next).play() }
        steps += { cmpPrivacyForm() }
        steps += { umpRequester() }
        // AppLovin / MAX: the MAX waterfall instance shows the loaded ad of its client bid; a MAX
        // postbid rewarded ad; an AppLovin zone's interstitial (after a zone with no fill) and rewarded ad
        steps += { perInstanceInterstitial("interstitial-max") }
        steps += { perInstanceRewarded("rewarded-max") }
        steps += { perInstanceInterstitial("interstitial-applovin") }
        steps += { perInstanceRewarded("rewarded-applovin") }
        // Ads loaded ahead: the server's repository configuration has interstitial-repo and
        // interstitial-repo-2 loaded ahead from the start, each load takes the best ad waiting in the
        // cache and the filler fills it again; the ad buffer holds an ad of interstitial-buffered
        steps += { perInstanceInterstitial("interstitial-repo") }
        // Queued twice on purpose: the second load takes the next ad waiting in the cache once the
        // filler has refilled it.
        steps += { perInstanceInterstitial("interstitial-repo") }
        steps += { perInstanceInterstitial("interstitial-buffered") }
        steps += { perInstanceBanner(System.getProperty("example.banner", "banner-1")) }
        steps += { anr() }
        // Bidding: the prebid results (MAX client bid; the server bidder's params), then the winner's load
        // after the postbid phase
        steps += { perInstanceInterstitial("interstitial-max", bidding = true) }
        steps += { perInstanceInterstitial("interstitial-bidding", bidding = true) }
        queueNetworkBannerJobs()
        queueGoogleJobs()
    }

    // Network banners: each other network class's banner (load, impression, destroy; no auto_refresh)
    private fun queueNetworkBannerJobs() {
        // Each name becomes a placement id, e.g. "max" gives "banner-max"; one job per network, in
        // this order.
        listOf("max", "applovin", "gam", "mintegral", "chartboost", "ironsource", "helium", "levelplay")
            .forEach { steps += { networkBanner("banner-$it") } }
    }

    /**
     * Ends on the first impression or load failure, so no refresh is awaited.
     */
    private fun networkBanner(placementId: String) = loadBanner(placementId) { banner ->
        fun destroy() {
            println("Banner($placementId).destroy()")
            banner.destroy()
            next()
        }
        object : Banner.Listener {
            /**
             * Prints the class two levels inside the banner view. It is null when the first child
             * is absent or is not a ViewGroup.
             */
            override fun onLoaded(loadResult: LoadResult) =
                println("Banner($placementId).onLoaded(waterfallId=${loadResult.waterfallId}, view=${((banner.view as ViewGroup).getChildAt(0) as? ViewGroup)?.getChildAt(0)?.javaClass?.simpleName})")
            override fun onImpression(impressionData: ImpressionData) {
                println("Banner($placementId).onImpression(network=${impressionData.networkName}, ecpm=${impressionData.ecpm})")
                destroy()
            }
            override fun onFailedToLoad(loadError: LoadError) {
                println("Banner($placementId).onFailedToLoad($loadError)")
                destroy()
            }
        }
    }

    /** Puts a banner of the placement, with the listener [listen] gives it, in the Activity's content and loads it. */
    private fun loadBanner(placementId: String, listen: (Banner) -> Banner.Listener) {
        val banner = Banner.create(this, placementId, Banner.Size.Phone)
        // The listener is built from the banner, so it can destroy it. It is therefore set after
        // create and before load.
        banner.listener = listen(banner)
        addContentView(banner.view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        println("Banner($placementId).load()")
        banner.load()
    }

    // Google networks: waterfall instances of the AdMob and the Ad Manager network classes.
    private fun queueGoogleJobs() {
        steps += { perInstanceInterstitial("interstitial-admob") }
        steps += { perInstanceRewarded("rewarded-admob") }
        steps += { perInstanceInterstitial("interstitial-gam") }
        steps += { perInstanceRewarded("rewarded-gam") }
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

    /** A per-instance interstitial; a [bidding] one also prints its prebid results and the instances of its load. */
    private fun perInstanceInterstitial(placementId: String, bidding: Boolean = false) {
        val ad = Interstitial.create(this, placementId)
        val name = "Interstitial($placementId)"
        // isReady is read only when onLoaded prints. Passing destroy lets the listener free the ad
        // when its step ends.
        val events = InstanceListener(name, ad::isReady, { ad.show(this) }, ad::destroy)
        // Delegation keeps every other callback of events. onLoaded still forwards after printing
        // the instances, so a bidding ad is shown too.
        ad.listener = if (!bidding) events else object : Interstitial.Listener by events {
            override fun onPrebiddingFinished(result: PrebiddingResults) = println("$name.onPrebiddingFinished($result)")
            override fun onLoaded(loadResult: LoadResult) {
                loadResult.instances.forEach { println("  $it") }
                events.onLoaded(loadResult)
            }
        }
        println("$name.load()")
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
            // No next() here: the step ends on dismiss, show failure or load failure.
            show()
        }
        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
            println("$name.onFailedToLoad($loadError)")
            // The ad is destroyed before going on, so the failed instance is not carried into the
            // next job.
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
            // The step goes on without waiting for a dismiss.
            next()
        }
        override fun onDismissed() {
            println("$name.onDismissed")
            destroy()
            next()
        }
    }

    private fun facadeInterstitial() {
        // shown allows a single show. dismissed holds the shown placement, so only that
        // placement's reload ends the step.
        var shown = false
        var dismissed: String? = null
        XMediatorAds.Interstitial.addListener(object : FacadeListener("XMediatorAds.Interstitial"), InterstitialAds.Listener {
            override fun onLoaded(placementId: String, loadResult: LoadResult) {
                println("XMediatorAds.Interstitial.onLoaded($placementId), isReady=${XMediatorAds.Interstitial.isReady(placementId)}")
                when {
                    // Shows only once every interstitial placement is ready. With
                    // "interstitial-1,interstitial-2", the first onLoaded waits for the second.
                    !shown && interstitialPlacements.all { XMediatorAds.Interstitial.isReady(it) } -> {
                        shown = true
                        println("XMediatorAds.Interstitial.show(): the ready ad with the best eCPM")
                        XMediatorAds.Interstitial.show(this@ExampleActivity)
                    }
                    // the shown ad's reload ends the step (another placement's late onLoaded does not)
                    placementId == dismissed -> {
                        // Removed before next(), so later loads on this facade do not run this
                        // listener again.
                        XMediatorAds.Interstitial.removeListener(this)
                        next()
                    }
                }
            }

            override fun onDismissed(placementId: String) {
                // The super call keeps FacadeListener's print.
                super<FacadeListener>.onDismissed(placementId)
                dismissed = placementId
            }
        })
        println("XMediatorAds.Interstitial.show() with nothing ready")
        // Expected to reach onFailedToShow, which only prints, so the step goes on to the loads
        // below.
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
                // The first onLoaded shows the ad. The next one, the reload after the dismiss,
                // ends the step.
                if (!shown) {
                    shown = true
                    XMediatorAds.Rewarded.show(placementId, this@ExampleActivity)
                } else {
                    XMediatorAds.Rewarded.removeListener(this)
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

    // Consent, CMP and user properties: set before the start (the CMP automation gathers consent
    // through the UMP provider before the init request), the privacy form, the game's UMP helper
    private fun setConsentAndUserProperties() {
        // CMP automation is on, so consent is gathered through the UMP provider before the init
        // request.
        XMediatorAds.setConsentInformation(ConsentInformation(hasUserConsent = true, doNotSell = false, isChildDirected = false, isCMPAutomationEnabled = true))
        XMediatorAds.setUserProperties(UserProperties("example-user", CustomProperties(mapOf("level" to "7"))))
        println("XMediatorAds.getConsentInformation() = ${XMediatorAds.getConsentInformation()}")
    }

    private fun cmpPrivacyForm() {
        println("XMediatorAds.CMPProvider.isPrivacyFormAvailable() = ${XMediatorAds.CMPProvider.isPrivacyFormAvailable()}")
        XMediatorAds.CMPProvider.showPrivacyForm(this) { error ->
            println("XMediatorAds.CMPProvider.showPrivacyForm: closed, error=${error?.reason}")
            // Goes on whether the form closed with an error or not.
            next()
        }
    }

    private fun umpRequester() {
        val requester = UMPRequester.createInstance().apply { setActivity(this@ExampleActivity) }
        println("UMPRequester.requestConsent(showAlways = true)")
        // The second argument is showAlways, as the line above prints.
        requester.requestConsent({
            println("UMPRequester.OnComplete: GDPRApplies=${requester.GDPRApplies()}, GDPRConsentState=${requester.GDPRConsentState()}")
            next()
        }, true)
    }

    /** A banner in the Activity's content: its load, impression and first refresh, then destroy. */
    private fun perInstanceBanner(placementId: String) = loadBanner(placementId) { banner ->
        var loads = 0
        object : Banner.Listener {
            override fun onLoaded(loadResult: LoadResult) {
                // The first load counts 1; the first refresh makes loads 2 and ends the step,
                // printing ": refresh 2".
                loads++
                println("Banner($placementId).onLoaded(waterfallId=${loadResult.waterfallId})${if (loads > 1) ": refresh $loads" else ""}")
                if (loads > 1) {
                    println("Banner($placementId).destroy()")
                    banner.destroy()
                    next()
                }
            }
            override fun onImpression(impressionData: ImpressionData) =
                println("Banner($placementId).onImpression(network=${impressionData.networkName}, ecpm=${impressionData.ecpm})")
            override fun onClicked() = println("Banner($placementId).onClicked")
            override fun onFailedToLoad(loadError: LoadError) {
                println("Banner($placementId).onFailedToLoad($loadError)")
                banner.destroy()
                next()
            }
        }
    }

    /**
     * Crash, ANR and error reports: the host blocks its main thread for longer than Android allows; the SDK counts
     * the ANR and sends the count in the app status of its next requests (the ad that follows).
     */
    private fun anr() {
        println("the host blocks its main thread for 11 s (an ANR)")
        // Blocks the main thread for 11 s, over Android's 5 s input-dispatch limit, so the SDK
        // records an ANR.
        Thread.sleep(11_000)
        // The ad that follows carries the ANR count in its app status. It uses the last
        // interstitial placement.
        perInstanceInterstitial(interstitialPlacements.last())
    }

    companion object {
        /**
         * Read by ExampleRun's polling loop. Volatile makes a write made on another thread visible
         * there.
         */
        @Volatile
        var done = false
    }
}
