/** Stand-in for AppLovin MAX's rewarded ad listener (stubs/, see README). */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);

    /**
     * Optional here; MAX's interface makes implementers write it.
     */
    @Override
    default void onAdDisplayed(MaxAd ad) {
    }
}
