// Stand-in for the AppLovin / MAX ad SDK, not the real thing (no network traffic): a loaded MAX ad; the stand-in's ads pay 0.002 (an eCPM of 2.0).
package com.applovin.mediation;

public final class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final String placement;

    public MaxAd(String adUnitId, MaxAdFormat format, String placement) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.placement = placement;
    }

    /**
     * Fixed here; in MAX each ad reports its own revenue.
     */
    public double getRevenue() {
        return 0.002;
    }

    public String getRevenuePrecision() {
        return "exact";
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public String getCreativeId() {
        return "creative-" + adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getSize() {
        return format == MaxAdFormat.MREC ? "300x250" : format == MaxAdFormat.LEADER ? "728x90" : "320x50";
    }

    public String getPlacement() {
        return placement;
    }

    public String getNetworkPlacement() {
        return adUnitId;
    }

    public String getAdReviewCreativeId() {
        return null;
    }

    public String getWaterfall() {
        return "[AppLovin: " + adUnitId + "]";
    }
}
