/*
 * Receives ad events from AdManager. Every method is empty, so a subclass overrides only the
 * events it needs and the rest are ignored. Failure methods get the SDK error code as decimal
 * text. The reward events AdManager reports on show, completion, reward and close get a JSON
 * object string.
 */
package com.beldaza.h5;

public class AdListener {

    public void onBannerAdClosed(){
    }
    public void onBannerAdFailed(String code){
    }
    public void onBannerAdLoaded(){
    }
    public void onInterstitialAdClosed(){
    }
    public void onInterstitialAdFailed(String code){
    }
    public void onInterstitialAdLoaded(){
    }
    public void onNativeAdClosed(){
    }
    public void onNativeAdFailed(String code){
    }
    public void onNativeAdLoaded(){
    }
    public void onRewardClicked(String json){
    }
    public void onRewardAdClosed(String json){
    }
    /**
     * Called from AdManager's user-rewarded callback. Its JSON adds rewardAmount and rewardLabel
     * to the fields the other reward events carry.
     */
    public void onRewarded(String json){
    }
    public void onRewardAdFailedToLoad(String code){
    }
    public void onRewardAdFailedToShow(String code){
    }
    public void onRewardDownloadFail(String json){
    }
    public void onRewardDownloadFinish(String json){
    }
    public void onRewardDownloadPause(String json){
    }
    public void onRewardInstalled(String json){
    }
    public void onRewardShow(String json){
    }
    public void onRewardedLoaded(){
    }
    public void onRewardedVideoCompleted(String json){
    }
    public void onSplashAdClosed(){
    }
    public void onVideoInterstitialAdClosed(){
    }
    public void onVideoInterstitialAdFailed(String code){
    }
    public void onVideoInterstitialAdLoaded(){
    }

}
