/** Stand-in for AppLovin MAX's rewarded ad (stubs/, see README): one per unit id. */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends StandInAd<MaxRewardedAdListener> {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();
    private static boolean closedBeforeReward;

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return instances.computeIfAbsent(adUnitId, MaxRewardedAd::new);
    }

    /** For tests only: whether the user closes the videos before the reward (the default: watches them through). */
    public static void setClosedBeforeReward(boolean closed) {
        closedBeforeReward = closed;
    }

    /**
     * Runs by itself here: started, completed, a reward of 1, then hidden, or started then hidden
     * when closing early; in MAX these follow the user's viewing.
     */
    public void showAd() {
        if (closedBeforeReward) {
            show(l -> l.onRewardedVideoStarted(ad), l -> l.onAdHidden(ad));
            return;
        }
        show(l -> l.onRewardedVideoStarted(ad),
                l -> l.onRewardedVideoCompleted(ad),
                l -> l.onUserRewarded(ad, new MaxReward("reward", 1)),
                l -> l.onAdHidden(ad));
    }

    /** The next getInstance for this unit id makes a new ad. */
    @Override
    public void destroy() {
        super.destroy();
        synchronized (MaxRewardedAd.class) {
            instances.remove(ad.getAdUnitId(), this);
        }
    }
}
