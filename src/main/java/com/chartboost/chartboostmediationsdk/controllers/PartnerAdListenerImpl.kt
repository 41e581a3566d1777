package com.chartboost.chartboostmediationsdk.controllers

import com.chartboost.chartboostmediationsdk.domain.AdInteractionListener
import com.chartboost.chartboostmediationsdk.domain.ChartboostMediationAdException
import com.chartboost.chartboostmediationsdk.domain.Metrics
import com.chartboost.chartboostmediationsdk.domain.MetricsManager
import com.chartboost.chartboostmediationsdk.domain.PartnerAd
import com.chartboost.chartboostmediationsdk.domain.PartnerAdListener
import com.chartboost.chartboostmediationsdk.network.Endpoints

/**
 * Passes partner ad callbacks on to the AdInteractionListener. It keeps the auction ID so
 * expiration metrics can be tied to the auction that produced the ad.
 */
internal class PartnerAdListenerImpl(
    private val adInteractionListener: AdInteractionListener,
    private val auctionId: String?,
) : PartnerAdListener {

    /**
     * Perform actions when the partner tracks the ad's impression.
     *
     * @param partnerAd The [PartnerAd] instance with the partner ad SDK's objects.
     */
    override fun onPartnerAdImpression(partnerAd: PartnerAd) {
        // Forwarded unchanged. This listener posts no metrics of its own for impressions.
        adInteractionListener.onImpressionTracked(partnerAd = partnerAd)
    }

    /**
     * Perform actions when the partner tracks the ad's click.
     *
     * @param partnerAd The [PartnerAd] instance with the partner ad SDK's objects.
     */
    override fun onPartnerAdClicked(partnerAd: PartnerAd) {
        // Forwarded unchanged. This listener posts no metrics of its own for clicks.
        adInteractionListener.onClicked(partnerAd = partnerAd)
    }


    /**
     * Perform actions when the partner tracks that the user has been rewarded.
     *
     * @param partnerAd The [PartnerAd] instance with the partner ad SDK's objects.
     */
    override fun onPartnerAdRewarded(
        partnerAd: PartnerAd,
    ) {
        // Forwarded unchanged. This listener posts no metrics of its own for rewards.
        adInteractionListener.onRewarded(partnerAd = partnerAd)
    }

    /**
     * Called when [partnerAd] is dismissed.
     *
     * @param partnerAd The [PartnerAd] instance with the partner ad SDK's objects.
     * @param error If there is an error with dismissal, this [ChartboostMediationAdException] will be non-null.
     */
    override fun onPartnerAdDismissed(
        partnerAd: PartnerAd,
        error: ChartboostMediationAdException?,
    ) {
        // A null error means the dismissal succeeded. It is passed on as is.
        adInteractionListener.onDismissed(partnerAd = partnerAd, error = error)
    }

    /**
     * Called when [partnerAd] has expired.
     *
     * @param partnerAd The [PartnerAd] instance with the partner ad SDK's objects.
     */
    override fun onPartnerAdExpired(
        partnerAd: PartnerAd,
    ) {
        // The listener is told first, then an EXPIRATION metric is posted. Only expiration
        // produces a metric here.
        adInteractionListener.onExpired(partnerAd = partnerAd)
        // The partner ID comes from the ad's own request, not from this listener.
        val metrics = Metrics(partnerAd.request.partnerId, Endpoints.Event.EXPIRATION)
        // A null auction ID is passed through as is.
        metrics.auctionId = auctionId
        MetricsManager.postMetricsData(setOf(metrics))
    }
}
