// Stand-in for the AppLovin / MAX ad SDK, not the real thing (no network traffic): the reward a rewarded ad grants.
package com.applovin.mediation;

/**
 * Bodyless here; MAX's reward also gives a label and an amount.
 */
public interface MaxReward {
}
