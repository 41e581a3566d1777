// Stand-in for the IronSource / LevelPlay ad SDK (no network traffic): the loaded ad's data.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
    private final String adNetwork;

    public AdInfo(String adNetwork) {
        this.adNetwork = adNetwork;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    @Override
    public String toString() {
        return "AdInfo{adNetwork=" + adNetwork + "}";
    }
}
