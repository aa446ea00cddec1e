/** Stand-in for AppLovin MAX's ad (stubs/, see README): values from the ad unit id. */
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getNetworkName() {
        return "stand-in";
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getCreativeId() {
        return "creative-" + adUnitId;
    }

    /**
     * Fixed at 0 here, while MAX reports the impression's revenue.
     */
    public double getRevenue() {
        return 0.0;
    }

    /** showAd takes no placement here. */
    public String getPlacement() {
        return null;
    }

    public String getNetworkPlacement() {
        return adUnitId;
    }
}
