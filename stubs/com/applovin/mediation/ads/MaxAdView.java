/** Stand-in for AppLovin MAX's banner view (stubs/, see README): an empty frame. */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final StandInAd<MaxAdViewAdListener> ad;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        ad = new StandInAd<>(adUnitId);
    }

    public void setListener(MaxAdViewAdListener listener) {
        ad.setListener(listener);
    }

    /**
     * Leaves the frame empty, where MAX fills it with a banner.
     */
    public void loadAd() {
        ad.loadAd();
    }

    public void destroy() {
        ad.destroy();
    }
}
