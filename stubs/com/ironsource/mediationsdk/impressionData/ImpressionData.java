// Stand-in for the IronSource / LevelPlay ad SDK (no network traffic): an impression's revenue data.
package com.ironsource.mediationsdk.impressionData;

public class ImpressionData {
    private final Double revenue;

    public ImpressionData(Double revenue) {
        this.revenue = revenue;
    }

    public Double getRevenue() {
        return revenue;
    }
}
