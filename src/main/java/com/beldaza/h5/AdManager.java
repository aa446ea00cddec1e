/*
 * Wraps the AppLovin MAX SDK behind one process-wide object, so callers can load and show
 * interstitial, rewarded and banner ads and hear about them through one AdListener. initAdSdk must
 * run first: it stores the activity and listener, builds the ad objects from AdConfig's unit ids,
 * attaches their callbacks and starts the first interstitial and rewarded loads. After that the
 * MAX callbacks drive the cycle, reloading after shows, hides and display failures and retrying
 * failed loads after growing delays. Impressions go to Firebase Analytics, and reward events reach
 * the listener as JSON. View changes are posted to the activity's UI thread.
 */
package com.beldaza.h5;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.beldaza.MainApplication;
import com.beldaza.plugin.PluginHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {

	private static final String logTag = AdManager.class.getSimpleName();

	/**
	 * Volatile, so the double-checked locking in getAdManager hands other threads a fully
	 * constructed object.
	 */
	private static volatile AdManager instance = null;
	/**
	 * Assigned only by initAdSdk. The SDK callbacks and the hide methods call it without a null
	 * check, so it must be set before they run.
	 */
	private AdListener listener;
	private FrameLayout adContainer;
	private FrameLayout splashContainer;
	/**
	 * Used for UI-thread posting and view lookup. Set by initAdSdk, then replaced by addAdView and
	 * removeAdView with whatever activity they are given.
	 */
	private Activity activity;
	private Handler mainHandler;
	private boolean splashLoading = false;
	/**
	 * Set by showSplashAd. hideSplashAd consumes it to start another splash load.
	 */
	private boolean pendingSplash = false;
	/**
	 * Set by showNativeAd. hideNativeAd consumes it to call loadNativeAd.
	 */
	private boolean pendingNative = false;
	private boolean bannerShowing = false;
	private int retryCount = 0;

	public static boolean isLoadInterstitial = false;
	public static boolean isLoadVideoInterstitial = false;
	public static boolean isLoadBanner = false;
	public static boolean isLoadNative = false;


	public static boolean canShowInterstitial = true;
	public static boolean canShowVideoInterstitial = true;

	private MaxInterstitialAd interstitialAd;
	private MaxRewardedAd rewardedAd;

	private MaxAdView bannerAd;



	/**
	 * Creates the singleton lazily. The second null check inside the lock stops two threads that
	 * both saw null from each building an instance.
	 */
	public static AdManager getAdManager() {
		if (instance == null) {
			synchronized (AdManager.class) {
				if (instance == null) {
					instance = new AdManager();
				}
			}
		}
		return instance;
	}

	/**
	 * The handler is bound to the main looper, whichever thread first asks for the manager.
	 */
	private AdManager() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
	}

	/**
	 * Releases the banner, interstitial and rewarded objects, skipping any that initAdSdk has not
	 * yet created.
	 */
	public void onDestroy(Context context) {
		Log.i(logTag, "onDestroy");
		if (bannerAd != null) {
			bannerAd.destroy();
		}
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
		if (rewardedAd != null) {
			rewardedAd.destroy();
		}
	}

	public void initCustomMap(String key) {
		return;
	}
	/**
	 * Adds the view to the activity's content frame on the UI thread. A null argument makes the
	 * call do nothing, and the activity is stored in the shared field before posting.
	 */
	public void addAdView(final Activity act, final View view, final FrameLayout.LayoutParams layoutParams) {
		if (act != null && view != null && layoutParams != null) {
			activity = act;
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					FrameLayout layout = getRootLayout(act);
					if (layout == null) {
						return;
					}
					layout.addView(view, layoutParams);
				}
			});
		}
	}

	/**
	 * Returns the android.R.id.content frame that addAdView and removeAdView attach to and detach
	 * from. It returns null only when the activity is null.
	 */
	public FrameLayout getRootLayout(Activity activity) {
		if (activity == null) {
			return null;
		}
		// Throws ClassCastException if the content view is not a FrameLayout.
		return activity.findViewById(android.R.id.content);
	}

	/**
	 * Detaches the banner from the content frame without destroying it, so showBannerAd can attach
	 * the same view again.
	 */
	public void hideBannerAd() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				removeAdView(activity,bannerAd);
			}
		});
	}

	public void hideIconGameAd() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	public void hideIconWithdrawalAd() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	/**
	 * Reports the close on the UI thread. If showNativeAd left a request, it clears the flag
	 * before calling loadNativeAd, so a repeated hide does not load twice.
	 */
	public void hideNativeAd() {
		Log.i(logTag, "hideNativeAd");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.onNativeAdClosed();
				if(pendingNative){
					pendingNative =false;
					loadNativeAd();
				}
			}
		});
	}

	/**
	 * Removes the splash container, reports the close, and restarts the load only if showSplashAd
	 * left a request. Clearing the flag first means one request triggers at most one reload.
	 */
	public void hideSplashAd() {
		Log.i(logTag, "hideSplashAd");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				removeAdView(activity,splashContainer);
				listener.onSplashAdClosed();
				if(pendingSplash){
					pendingSplash =false;
					loadSplashAd();
				}
			}
		});
	}

	/**
	 * Must precede any show, hide or load call, since those dereference the activity, listener and
	 * ad objects assigned here. The unit ids are read from AdConfig now, so changing AdConfig
	 * later does not affect the ads built here.
	 */
	public void initAdSdk(Activity activity, AdListener adListener) {
		this.listener = adListener;
		this.activity = activity;

		analytics = FirebaseAnalytics.getInstance(activity);

		adContainer = new FrameLayout(this.activity);



		// One interstitial object is reused throughout. Each reload after a display, hide or
		// display failure refills it for the next showInterstitialAd.
		interstitialAd = new MaxInterstitialAd(AdConfig.GroMoreInterstitialAdUnitId, this.activity);
		interstitialAd.setListener(new MaxAdListener() {
			@Override
			public void onAdLoaded(final MaxAd ad) {
				// A successful load resets the failure counter that onAdLoadFailed uses to size
				// its delay. The rewarded callbacks use the same counter.
				loadRetryCount=0;
				Log.d(logTag, "MaxInterstitialAd onAdLoaded");

				listener.onInterstitialAdLoaded();
			}

			@Override
			public void onAdDisplayed(final MaxAd ad) {
				Log.d(logTag, "MaxInterstitialAd onAdDisplayed:");
				// Starts loading the next interstitial while this one is still on screen.
				interstitialAd.loadAd();

				// Logs an AD_IMPRESSION event with the network, unit, creative and revenue of the
				// ad just displayed.
				Bundle params = new Bundle();
				params.putString(FirebaseAnalytics.Param.AD_FORMAT, "interstitial");
				params.putString(FirebaseAnalytics.Param.AD_PLATFORM, ad.getNetworkName());
				params.putString(FirebaseAnalytics.Param.AD_SOURCE, ad.getNetworkName());
				params.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, ad.getAdUnitId());
				params.putString(FirebaseAnalytics.Param.CREATIVE_NAME, ad.getCreativeId());
				params.putDouble(FirebaseAnalytics.Param.VALUE, ad.getRevenue());
				analytics.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, params);
			}

			@Override
			public void onAdHidden(final MaxAd ad) {
				Log.d(logTag, "MaxInterstitialAd onAdHidden:");
				interstitialAd.loadAd();
				listener.onInterstitialAdClosed();
			}

			@Override
			public void onAdClicked(final MaxAd ad) {
				Log.d(logTag, "MaxInterstitialAd onAdClicked:");
			}

			@Override
			public void onAdLoadFailed(final String adUnitId, final MaxError error) {
				listener.onInterstitialAdFailed(""+error.getCode());
				Log.d(logTag, "MaxInterstitialAd onAdLoadFailed:"+adUnitId +",--"+error.getMessage());
				loadRetryCount++;
				// The wait doubles with each consecutive failure, capped at 2^6 seconds. A count
				// of 1 waits 2 s, 3 waits 8 s, and 6 or more waits 64 s. The counter is shared
				// with the rewarded ad, so its failures lengthen this wait too.
				long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, loadRetryCount)));
				// A Handler built without a looper uses the calling thread's looper, so the retry
				// runs on the thread that delivered this callback.
				new Handler().postDelayed(() -> interstitialAd.loadAd(), delayMillis);
			}

			@Override
			public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
				Log.d(logTag, "MaxInterstitialAd onAdDisplayFailed:"+error.getMessage());
				interstitialAd.loadAd();
			}
		});
		interstitialAd.loadAd();
		
		
		
		


		// Gets the SDK's rewarded object for this unit id and activity. The listener attached
		// below receives all of its events.
		rewardedAd = MaxRewardedAd.getInstance(AdConfig.GroMoreRewrdVideoAdUnitId, this.activity);
		rewardedAd.setListener(new MaxRewardedAdListener() {
			@Override
			public void onRewardedVideoStarted(final MaxAd ad) {
				Log.d(logTag, "MaxRewardedAd onRewardedVideoStarted");
				// This payload has the same keys as the ones built in the completed and hidden
				// callbacks. The account value is the text last given to loadRewardAd; while that
				// is null, JSONObject.put leaves the key out. A non-finite revenue can raise the
				// JSONException, which is printed, and the partial object still goes to the
				// listener.
				JSONObject json=new JSONObject();
				try {
					json.put("name",ad.getAdUnitId());
					json.put("creativeId",ad.getCreativeId());
					json.put("placement",ad.getPlacement());
					json.put("networkPlacement",ad.getNetworkPlacement());
					json.put("revenue",ad.getRevenue());
					json.put("status",true);
					json.put("account",account);
					json.put("networkName", ad.getNetworkName());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				listener.onRewardShow(json.toString());
			}

			@Override
			public void onRewardedVideoCompleted(final MaxAd ad) {
				Log.d(logTag, "MaxRewardedAd onRewardedVideoCompleted");


				JSONObject json=new JSONObject();
				try {
					json.put("name",ad.getAdUnitId());
					json.put("creativeId",ad.getCreativeId());
					json.put("placement",ad.getPlacement());
					json.put("networkPlacement",ad.getNetworkPlacement());
					json.put("revenue",ad.getRevenue());
					json.put("status",true);
					json.put("account",account);
					json.put("networkName", ad.getNetworkName());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				listener.onRewardedVideoCompleted(json.toString());
			}
			@Override
			public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
				Log.d(logTag, "MaxRewardedAd onUserRewarded");
				Bundle params = new Bundle();
				params.putString(FirebaseAnalytics.Param.AD_FORMAT, "reward");
				params.putString(FirebaseAnalytics.Param.AD_PLATFORM, ad.getNetworkName());
				params.putString(FirebaseAnalytics.Param.AD_SOURCE, ad.getNetworkName());
				params.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, ad.getAdUnitId());
				params.putString(FirebaseAnalytics.Param.CREATIVE_NAME, ad.getCreativeId());
				params.putString("reward_label", reward.getLabel());
				params.putDouble(FirebaseAnalytics.Param.VALUE, ad.getRevenue());
				analytics.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, params);


				JSONObject json=new JSONObject();
				try {
					json.put("name",ad.getAdUnitId());
					json.put("creativeId",ad.getCreativeId());
					json.put("placement",ad.getPlacement());
					json.put("networkPlacement",ad.getNetworkPlacement());
					json.put("revenue",ad.getRevenue());
					json.put("status",true);
					json.put("account",account);
					json.put("networkName", ad.getNetworkName());
					json.put("rewardAmount", reward.getAmount());
					json.put("rewardLabel", reward.getLabel());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				listener.onRewarded(json.toString());
			}

			@Override
			public void onAdLoaded(final MaxAd ad) {
				Log.d(logTag, "MaxRewardedAd onAdLoaded:"+rewardedAd.isReady());
				listener.onRewardedLoaded();
				loadRetryCount=0;
			}

			@Override
			public void onAdLoadFailed(final String adUnitId, final MaxError error) {
				// Reports the error code and schedules a retry with the same doubling delay as the
				// interstitial, using the shared counter.
				Log.d(logTag, "MaxRewardedAd onAdLoadFailed:"+adUnitId +",--"+error.getMessage());
				listener.onRewardAdFailedToLoad(""+error.getCode());
				loadRetryCount++;
				long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, loadRetryCount)));
				new Handler().postDelayed(() -> rewardedAd.loadAd(), delayMillis);
			}

			@Override
			public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
				// Asks for the next ad first, so the reload does not depend on the listener call
				// and error upload that follow.
				rewardedAd.loadAd();
				Log.d(logTag, "MaxRewardedAd onAdDisplayFailed");
				listener.onRewardAdFailedToShow(""+error.getCode());

				// Gathers the SDK's and the mediated network's error codes and messages as query
				// pairs for MainApplication.uploadErrorData. Any exception from building or
				// sending them is printed and not passed back to the SDK.
				Map<String, String> map = new HashMap<>();
				map.put("ad_networkname", ad.getNetworkName());
				map.put("ad_unitid", ad.getAdUnitId());
				map.put("ad_creativeid", ad.getCreativeId());

				map.put("ad_errorcode", "" + error.getCode());
				map.put("ad_mediated_errorcode", "" + error.getMediatedNetworkErrorCode());
				map.put("ad_errormessage", error.getMessage());
				map.put("ad_mediated_errormessage", error.getMediatedNetworkErrorMessage());

				try {
					MainApplication.getInstance().uploadErrorData(buildQueryString(map), new PluginHelper.Callback() {
						@Override
						public void callback() {
							Log.e(logTag, "MaxRewardedAd onAdDisplayFailed uploadErrorData success");
						}
					});
				}catch (Exception exception){
					exception.printStackTrace();
				}
			}

			@Override
			public void onAdClicked(final MaxAd ad) {
				Log.d(logTag, "MaxRewardedAd onAdClicked");
			}

			@Override
			public void onAdHidden(final MaxAd ad) {
				Log.d(logTag, "MaxRewardedAd onAdHidden");
				
				// Requests the next rewarded ad before reporting the close, so it may already be
				// loading when the listener reacts.
				rewardedAd.loadAd();
				JSONObject json=new JSONObject();
				try {
					json.put("name",ad.getAdUnitId());
					json.put("creativeId",ad.getCreativeId());
					json.put("placement",ad.getPlacement());
					json.put("networkPlacement",ad.getNetworkPlacement());
					json.put("revenue",ad.getRevenue());
					json.put("status",true);
					json.put("account",account);
					json.put("networkName", ad.getNetworkName());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				listener.onRewardAdClosed(json.toString());
			}


		});
		rewardedAd.loadAd();
		
		


		// The banner view is built here, but it is only requested by loadBannerAd and attached to
		// the screen by showBannerAd.
		bannerAd = new MaxAdView(AdConfig.GroMoreBannerAdUnitId, this.activity);
		bannerAd.setListener(new MaxAdViewAdListener() {
			@Override
			public void onAdLoaded(final MaxAd ad) {

				Log.d(logTag, "MaxAdView onAdLoaded");
				listener.onBannerAdLoaded();
			}

			@Override
			public void onAdDisplayed(final MaxAd ad) {

			}

			@Override
			public void onAdHidden(final MaxAd ad) {

			}

			@Override
			public void onAdClicked(final MaxAd ad) {
				Log.d(logTag, "MaxAdView onAdClicked");
			}

			@Override
			public void onAdLoadFailed(final String adUnitId, final MaxError error) {
				Log.d(logTag, "MaxAdView onAdLoadFailed");
				// Load failures are only forwarded to the listener. Unlike the full-screen ads, no
				// retry is scheduled.
				listener.onBannerAdFailed(""+error.getCode());
			}

			@Override
			public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
				Log.d(logTag, "MaxAdView onAdDisplayFailed");
			}

			@Override
			public void onAdExpanded(final MaxAd ad) {
				Log.d(logTag, "MaxAdView onAdExpanded");
			}

			@Override
			public void onAdCollapsed(final MaxAd ad) {
				Log.d(logTag, "MaxAdView onAdCollapsed");
			}
		});

		// Stretch to the width of the screen
		int width = ViewGroup.LayoutParams.MATCH_PARENT;

		// Banner height of 50dp
		int heightPx = AppLovinSdkUtils.dpToPx(activity, 50);
		// The params are FrameLayout params with no gravity, so the banner sits at the top of the
		// content frame when showBannerAd adds it.
		bannerAd.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));

		// White background for the banner
		bannerAd.setBackgroundColor(Color.WHITE);
		
		

	}
	/**
	 * Returns false before initAdSdk has built the interstitial; after that it reports the SDK's
	 * own readiness.
	 */
	public boolean isInterstitialReady(){
		if (interstitialAd==null){
			return false;
		}
		return interstitialAd.isReady();
	}
	public boolean isRewardReady(){
		if (rewardedAd==null){
			return false;
		}
		return rewardedAd.isReady();
	}

	/**
	 * Requires initAdSdk first. A loaded banner stays off screen until showBannerAd attaches it.
	 */
	public void loadBannerAd() {
		bannerAd.loadAd();
	}
	public void loadIconGameAd(String json) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	public void loadIconWithdrawalAd(String json) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	public void loadInterstitialAd() {
		Log.e(logTag, "loadInterstitialAd");
		interstitialAd.loadAd();
	}
	public void loadVideoInterstitialAd() {
		Log.e(logTag, "loadInterstitialAd");
	}
	public void loadNativeAd() {
		Log.i(logTag, "loadNativeAd");
	}

	
	private String account;
	/**
	 * Stores the caller's text as the account value carried by every later rewarded payload, then
	 * requests an ad. Calling it before showRewardAd makes that show's events include the text.
	 */
	public void loadRewardAd(String json) {
		Log.i(logTag, "loadRewardAd");
		this.account =json;

		rewardedAd.loadAd();
	}

	/**
	 * Failure count shared by the interstitial and rewarded retry logic. Each successful load of
	 * either ad resets it to 0.
	 */
	int loadRetryCount;

	public void loadSplashAd() {
		Log.i(logTag, "loadSplashAd");
	}


	/**
	 * Removes the view from the content frame on the UI thread. A null argument makes it a no-op,
	 * and like addAdView it replaces the stored activity.
	 */
	public void removeAdView(final Activity act, final View view) {
		if (act != null && view != null) {
			activity = act;
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					FrameLayout layout = getRootLayout(act);
					if (layout == null) {
						return;
					}
					layout.removeView(view);
				}
			});
		}
	}

	/**
	 * Detaches a view from whatever parent holds it, not only the content frame. A null view, or a
	 * parent that is not a ViewGroup, leaves it untouched.
	 */
	public static void removeFromParent(View child) {
		if (child != null) {
			ViewParent parent = child.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(child);
			}
		}
	}
	
	private FirebaseAnalytics analytics;

	public void showBannerAd() {
		Log.i(logTag, "showBannerAd:");

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				bannerShowing = true;

				ViewGroup rootView = activity.findViewById(android.R.id.content);
				// Removing first prevents the exception addView throws for a child that already
				// has a parent, so repeated calls are allowed. Re-adding also makes the banner the
				// frame's last child, which draws it above the other content.
				rootView.removeView(bannerAd);
				rootView.addView(bannerAd);
			}
		});
	}

	public void showIconGameAd() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	/**
	 * Shows the ad only when one is loaded. Otherwise nothing happens and no listener method
	 * fires.
	 */
	public void showInterstitialAd(String json) {
		Log.e(logTag, "showInterstitialAd");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(interstitialAd.isReady()){
					interstitialAd.showAd();
				}
			}
		});
	}

	public void showVideoInterstitialAd(String json) {
		Log.e(logTag, "showInterstitialAd");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * Only records the request on the UI thread; hideNativeAd acts on it later.
	 */
	public void showNativeAd() {
		Log.i(logTag, "showNativeAd");

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pendingNative=true;
			}
		});
	}

	public void showRewardAd(String json) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Calls showAd without a readiness check; callers can use isRewardReady before
				// calling showRewardAd.
				rewardedAd.showAd();
			}
		});
	}

	/**
	 * Marks a splash as wanted and starts a load unless splashLoading is set. hideSplashAd reuses
	 * the pending flag to load again.
	 */
	public void showSplashAd() {
		Log.i(logTag, "showSplashAd");

		pendingSplash=true;
		if(!splashLoading){
			loadSplashAd();
		}
	}

	/**
	 * Joins entries as key=value pairs separated by '&', each value URL-encoded. A null value appears
	 * as the text "null", and an empty map gives "".
	 */
	private String buildQueryString(Map<String, String> params) {
		StringBuilder query = new StringBuilder();
		boolean isFirst = true;
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (isFirst) {
				isFirst = false;
			} else {
				query.append("&");
			}
			// Only values are encoded; keys are appended as they are. A HashMap keeps no fixed
			// order, so "ad_errorcode=-1" and "ad_errormessage=No%20fill" may come out in either
			// order.
			query.append(entry.getKey()).append("=").append(Uri.encode(entry.getValue()));
		}
		return query.toString();
	}

}
