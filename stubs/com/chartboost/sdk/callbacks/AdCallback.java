// Stand-in for the Chartboost ad SDK (no network traffic): the events of one ad location.
package com.chartboost.sdk.callbacks;

public interface AdCallback {
    void onAdLoaded(String location);

    void onAdFailedToLoad(String location, int code, String message);

    void onAdShown(String location);

    void onAdFailedToShow(String location, int code, String message);

    void onImpressionRecorded(String location);

    void onAdClicked(String location);

    void onAdDismiss(String location);
}
