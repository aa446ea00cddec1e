/** Stand-in for AppLovin MAX's interstitial ad (stubs/, see README). */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends StandInAd<MaxAdListener> {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }

    /**
     * Closes itself here; MAX waits for the user.
     */
    public void showAd() {
        show(l -> l.onAdDisplayed(ad), l -> l.onAdHidden(ad));
    }
}
