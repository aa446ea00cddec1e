/*
 * Holds the ad codes and unit ids as mutable static strings, all empty until assigned, and formats
 * them into one text block for logging. AdManager.initAdSdk reads the unit ids when it builds its
 * ad objects, so the values must be set before that call.
 */
package com.beldaza.h5;

public class AdConfig{
    public static String AdCode="";
    public static String TenjinApiKey="";

    public static String GroMoreSplashAdUnitId ="";
    public static String GroMoreNativeAdUnitId ="";
    public static String GroMoreRewrdVideoAdUnitId ="";
    public static String GroMoreInterstitialAdUnitId ="";
    public static String GroMoreVideoInterstitialAdUnitId ="";
    public static String GroMoreBannerAdUnitId ="";

    /**
     * Puts each field on its own line after the header, as a space, the field name, a colon and
     * the current value.
     */
    public static String getAdConfigString(){
        return "AdConfig:" +
                "\n AdCode:"+ AdCode +
                "\n TenjinApiKey:"+ TenjinApiKey +
                "\n GroMoreSplashAdUnitId:"+ GroMoreSplashAdUnitId +
                "\n GroMoreNativeAdUnitId:"+ GroMoreNativeAdUnitId +
                "\n GroMoreRewrdVideoAdUnitId:"+ GroMoreRewrdVideoAdUnitId +
                "\n GroMoreInterstitialAdUnitId:"+ GroMoreInterstitialAdUnitId +
                "\n GroMoreVideoInterstitialAdUnitId:"+ GroMoreVideoInterstitialAdUnitId +
                "\n GroMoreBannerAdUnitId:"+ GroMoreBannerAdUnitId;
    }

}
