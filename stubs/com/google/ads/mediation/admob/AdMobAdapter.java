// Stand-in for the Google Mobile Ads SDK (no network traffic): only the members the adapters call.
// The AdMob adapter class names the extras bundle of a request.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
