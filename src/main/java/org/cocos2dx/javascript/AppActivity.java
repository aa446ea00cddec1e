/*
 * Hosts the Cocos2d-x game on Android and connects it to native services: ads, Tenjin attribution,
 * Firebase analytics and dynamic links, sharing, in-app updates and event reporting. The JS side
 * calls the public static methods, which work on static state through the singleton mActivity.
 * Results go back through callJS and the callTs* methods, which queue a single-quoted string for a
 * window function on the GL thread. Lifecycle callbacks are forwarded to SDKWrapper and
 * MainApplication. Ad requests coordinate through open* and isShow* flags that the AdListener
 * callbacks clear, and canShowAd decides which format may appear.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.partials.Cocos2DFilesBridge;
import com.safedk.android.utils.Logger;
import com.beldaza.MainApplication;
import com.beldaza.ProtocolWebViewActivity;
import com.beldaza.ZqgameSdkListener;
import com.beldaza.h5.AdConfig;
import com.beldaza.h5.AdListener;
import com.beldaza.h5.AdManager;
import com.beldaza.h5.ClipBoardUtil;
import com.beldaza.h5.GameApplication;
import com.beldaza.h5.WeChatShareUtil;
import com.beldaza.permissions.Permissions;
import com.beldaza.plugin.ReportPlugin;
import com.beldaza.sdk.GoogleadidUtils;
import com.beldaza.utils.DeviceUtils;
import com.beldaza.utils.HttpUtils;
import com.beldaza.utils.LogUtils;
import com.beldaza.utils.MD5Utils;
import com.beldaza.utils.ThreadPoolManager;
import com.tenjin.android.AttributionInfoCallback;
import com.tenjin.android.TenjinSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ZqgameSdkListener so MainApplication's SDK can report init, login, account, logout,
 * pay and exit results here; initSdk passes this activity as both arguments to
 * mainInstance.initSdk.
 */
public class AppActivity extends Cocos2dxActivity implements ZqgameSdkListener {
    /**
     * Set in onCreate only when this activity is the task root. Every static bridge method reaches
     * the activity, the GL thread and the UI thread through it, so none of them can run before
     * onCreate.
     */
    public static AppActivity mActivity;
    /**
     * The open* flags mark a format as requested or on screen. The load methods set them, the
     * AdListener close or fail callbacks clear them, and canShowAd reads them to refuse a
     * lower-ranked format.
     */
    private static boolean openReward = false;
    private static boolean openInterstitial = false;
    private static boolean openSplash = false;
    private static boolean openNative = false;
    private static boolean openBanner = false;
    private static String userId;
    private static String sessionId;
    private static String faceurl;
    private static String nickname;
    private static String appName;
    private static boolean isGetDevice = false;
    private static MainApplication mainInstance;
    private static SharedPreferences loginsp;
    /**
     * Created when the activity is constructed on the main thread, so tasks posted here run on the
     * main thread; getGaid and onRewardAdClosed use it to delay JS calls by 500 ms.
     */
    private Handler handler = new Handler();
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Holds the data argument of the last loadRewardAd call that found a reward ad ready.
     */
    private static String rewardData = null;
    private String baseUrl = "http://uni.notice.example/";
    private String loginVerifyUrl;
    private String mAccId;
    private String lastGameUrl;
    /**
     * Advertising ID with hyphens removed, cached in the GaidValue preferences. It stays empty
     * until getGaid fills it, and onLoginResult, LoginPollTask, getAppInfo and reportEvent all
     * branch on whether it is empty.
     */
    private static String mAdID;
    private static final String TAG = "AppActivity";
    /**
     * Request code given to startUpdateFlowForResult and matched again in onActivityResult.
     */
    private static final int MY_REQUEST_CODE = 2399;
    private static final int THUMB_SIZE = 150;
    private boolean isUp = false;
    private String platformId;
    public Map<String, String> mdata;
    private String sharePlayerId = "";
    /**
     * The five flags below gate the reporting of reward-ad click and download events: true lets
     * the next event through, and startTimer sets each back to true reportTimes seconds after it
     * was cleared.
     */
    private boolean isVedioClicked = true;
    private boolean isDownloadPause = true;
    private boolean isDownloadFinish = true;
    private boolean isInstalled = true;
    private boolean isDownloadFail = true;
    /**
     * Seconds between two reports of the same download event; initConfig may replace it with the
     * ReportingIntervalLength property. With 45, a second click within 45 s of the first is not
     * forwarded.
     */
    private int reportTimes = 45;
    private boolean mclickedTenjinLink = false;
    private boolean misFirstSession = false;
    /**
     * Set by loadRewardAd after it starts a load and cleared by onRewardedLoaded or
     * onRewardAdFailedToLoad, so repeated requests in between get -1500.
     */
    private static boolean isLoadingReward = false;//是否正在加载激励视频
    private static boolean isShowReward = false;//是否到开始播放视频
    /**
     * Set by onRewardAdFailedToLoad and cleared only by onRewardedLoaded; while it is true,
     * loadRewardAd answers -1000 without calling AdManager.
     */
    private static boolean isLoadRewardErr = false;//加载激励视频是否有出现失败
    /**
     * The isShow* flags record a show request made while that ad was not loaded; the matching
     * on*Loaded callback shows the ad and clears the flag.
     */
    private static boolean isShowBanner = false;
    private static boolean isShowInterstitial = false;
    private static boolean isShowNative = false;
    private static boolean isShowVideoInterstitial = false;

    /**
     * Filled by setIp and setAdCode; reportEvent falls back to unknown or to AdConfig.AdCode while
     * they are empty.
     */
    private static String cpsIp = "";
    private static String cpsAdCode = "";

    AppUpdateManager appUpdateManager;

    private String clickedLinkTime = "";
    private String deepLinkUrl = "";

    /**
     * Logs every install state. The branch runs exactly when state.c() returns 4, and it then
     * passes this listener to appUpdateManager.d, the same call that onStop makes.
     */
    InstallStateUpdatedListener installStateUpdatedListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            Log.i(TAG, "InstallStateUpdatedListener: state: " + state.c());
            if (state.c() != 11 && state.c() == 4) {
                if (appUpdateManager != null) {
                    appUpdateManager.d(installStateUpdatedListener);
                }
            }
        }
    };

    //--------------- ZqgameSdkListener begin ---------------------------------------------------
    @Override
    public void onInitComplete(String data) {
        // Parses the init result only to log it; code 1 adds a second log line and nothing else,
        // and malformed JSON is caught and printed.
        LogUtils.i(TAG, "onInitComplete:" + data);
        try {
            JSONObject jsonData = new JSONObject(data);
            int code = jsonData.optInt("code");
            LogUtils.d(TAG, "onInitComplete:" + code);
            if (1 == code) {
                LogUtils.d(TAG, "onInitComplete1:" + code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends callTsLogin once the advertising ID is known: at once if mAdID is already set,
     * otherwise through LoginPollTask, which retries every second. The data argument is only
     * logged, and isTenjenUp is read from the TenjenType preferences only to log it.
     */
    @Override
    public void onLoginResult(String data) {
        LogUtils.i(TAG, "onLoginResult:" + data);
        SharedPreferences sharedPreferencesTenjen = getSharedPreferences("TenjenType", MODE_PRIVATE);
        isTenjenUp = sharedPreferencesTenjen.getBoolean("isTenjenUp", false);
        Log.i(TAG, "isTenjenUp:" + isTenjenUp);
        // uid and unionid come from userId and mAccId, which getGaid sets to mAdID. AppLovin gets
        // the same ID as its user identifier before the game is told.
        if(!TextUtils.isEmpty(mAdID)){
            JSONObject jsonData = null;
            try {
                AppLovinSdk.getInstance(mActivity).setUserIdentifier(mAdID);
                jsonData = new JSONObject();
                jsonData.put("uid", userId);
                jsonData.put("unionid", mAccId);
                jsonData.put("icon", faceurl);
                jsonData.put("nickName", nickname);
                jsonData.put("versionName", getVersionName());
                jsonData.put("oaid", oaid);
                jsonData.put("sharePlayerId", sharePlayerId);
                jsonData.put("msg", "success");
                callTsLogin(jsonData.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            // Each login starts a new Timer with the count reset to 0. The task runs at once and
            // then every 1000 ms until it succeeds or gives up.
            loginPollCount = 0;
            loginPollTimer = new Timer();
            loginPollTask = new LoginPollTask();
            loginPollTimer.schedule(loginPollTask,0,1000);
        }


    }

    //登录时等待GAID的定时任务
    Timer loginPollTimer;
    /**
     * Polling state shared between onLoginResult and LoginPollTask. The attribution fields below
     * are written from Timer threads and the Tenjin callback. advertisingCallbackCount counts only
     * the callbacks that carried advertising_id.
     */
    TimerTask loginPollTask;
    int loginPollCount = 0;
    int attributionCheckCount = 0;
    Timer attributionTimer;
    int advertisingCallbackCount = 0;
    boolean isTenjenInfoBack = false;
    /**
     * Polls for mAdID, which getGaid fills on a background thread. The first run happens at 0 ms,
     * so the tenth run comes about 9 s later: it stops the timer, shows a toast and sends a login
     * with msg cancel and empty user fields. Any earlier run that finds mAdID stops the timer and
     * sends the same success login as onLoginResult.
     */
    class LoginPollTask extends TimerTask{
        @Override
        public void run() {
            loginPollCount++;
            Log.i(TAG,"try:"+loginPollCount+"次");
            // The count is tested before mAdID, so the tenth run gives up even if the ID arrives
            // at that moment. The Timer is cancelled before the task so no further runs are
            // queued.
            if(loginPollCount >= 10){
                if(loginPollTimer!=null){
                    loginPollTimer.cancel();
                    loginPollTimer = null;
                    cancel();
                    loginPollTask = null;
                }

                Log.d(TAG, "登录失败:");
                showToast("The Device did't support google play service");
                JSONObject jsonData = null;
                try {
                    jsonData = new JSONObject();
                    jsonData.put("uid", "");
                    jsonData.put("icon", "");
                    jsonData.put("nickName", "");
                    jsonData.put("versionName", getVersionName());
                    jsonData.put("oaid", oaid);
                    jsonData.put("msg", "cancel");

                    // The cancel payload has an empty userinfo object with the same keys that
                    // loginVerify fills, so both login payloads have one shape.
                    JSONObject userInfo = new JSONObject();
                    userInfo.put("advertising_id","");
                    userInfo.put("deferred_deeplink_url","");
                    userInfo.put("ad_network","");
                    userInfo.put("campaign_id","");
                    userInfo.put("campaign_name","");
                    userInfo.put("site_id","");
                    userInfo.put("referrer","");
                    userInfo.put("clickedTenjinLink","");
                    userInfo.put("isFirstSession","");

                    jsonData.put("userinfo", userInfo);

                    callTsLogin(jsonData.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }

            // Timer and task are cleared before the payload is built, so no later run sends a
            // second success.
            if(!TextUtils.isEmpty(mAdID)){
                if(loginPollTimer!=null){
                    loginPollTimer.cancel();
                    loginPollTimer = null;
                    cancel();
                    loginPollTask = null;
                }
                JSONObject jsonData = null;
                try {
                    AppLovinSdk.getInstance(mActivity).setUserIdentifier(mAdID);
                    jsonData = new JSONObject();
                    jsonData.put("uid", userId);
                    jsonData.put("unionid", mAccId);
                    jsonData.put("icon", faceurl);
                    jsonData.put("nickName", nickname);
                    jsonData.put("versionName", getVersionName());
                    jsonData.put("oaid", oaid);
                    jsonData.put("sharePlayerId", sharePlayerId);
                    jsonData.put("msg", "success");
                    callTsLogin(jsonData.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }
    }

    @Override
    public void onChangeAccountResult(String data) {
        // Runs on the UI thread. The Ext field is itself a JSON string whose status is a numeric
        // string. Only status 12 takes UserId and SessionId and refreshes platformId; other values
        // are only logged, and JSONException is caught and printed.
        LogUtils.i(TAG, "onChangeAccountResult:" + data);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonData = new JSONObject(data);
                    String jsonExt = jsonData.optString("Ext");
                    JSONObject jsonObjExt = new JSONObject(jsonExt);
                    String status = jsonObjExt.getString("status");
                    int statusCode = Integer.parseInt(status);
                    if (12 == statusCode) {
                        userId = jsonData.optString("UserId");
                        sessionId = jsonData.optString("SessionId");
                        platformId = mainInstance.getPlatformId();
                        mainInstance.getIsAntiAddiction();
                    } else {
                        LogUtils.d(TAG, "吊不起:");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onLogoutResult(String data) {
        LogUtils.i(TAG, "onLogoutResult:" + data);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the session fields and lastGameUrl are cleared; mAdID and mAccId keep their
                // values.
                userId = null;
                sessionId = null;
                lastGameUrl = null;
            }
        });
    }

    @Override
    public void onPayResult(String data) {
        LogUtils.i(TAG, "onPayResult:" + data);
    }

    /**
     * Removes the toolbar through mainInstance, then finishes the activity, which in turn leads to
     * onDestroy.
     */
    @Override
    public void onExitAppResult() {
        mainInstance.destroyToolBar();
        this.finish();
    }

    /**
     * Only a result with code 33 is used: its msg object supplies oaid, replacing any value the
     * reflection path in getOAID stored. Empty input is skipped and malformed JSON is caught.
     */
    @Override
    public void onResult(String code) {
        Log.i(TAG, "onResult:"+code);
        try {
            if (!TextUtils.isEmpty(code)) {
                JSONObject jsonObject = new JSONObject(code);
                int data_code = jsonObject.optInt("code");
                if (data_code == 33) {
                    JSONObject msg = jsonObject.optJSONObject("msg");
                    if (null != msg && !"".equals(msg)) {
                        oaid = msg.optString("oaid");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //--------------- ZqgameSdkListener end ---------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the activity is not the task root it returns right after super.onCreate. onDestroy
        // checks the same condition, so only the root instance starts and tears down the SDKs.
        super.onCreate(savedInstanceState);
        if(!isTaskRoot()){
            return;
        }
        // mActivity must be set before tenjenEventWithName, which reads it to get
        // FirebaseAnalytics.
        mActivity = this;
        tenjenEventWithName("sdk_app_open");
        // Starts the advertising-ID lookup. Without a cached value it finishes on a background
        // thread and tells JS later through callTsGaid.
        getGaid();
        //应用内升级
        checkForUpdates();

        // initConfig fills AdConfig from properties, so it must come before TenjinSDK.getInstance,
        // which is given AdConfig.TenjinApiKey, and before initSdk starts the ad SDK.
        initConfig();




        TenjinSDK instance = TenjinSDK.getInstance(this, AdConfig.TenjinApiKey);
        instance.setAppStore(TenjinSDK.AppStoreType.googleplay);
        tenjenEventWithName("sdk_tenjin_init");





        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);



        // SDKWrapper gets the activity before initSdk; every later lifecycle callback is forwarded
        // to it.
        SDKWrapper.getInstance().init(this);

        // Reads the protocol preference and may show the READ_PHONE_STATE request before the SDKs
        // start.
        openPermission();

        // initSdk assigns mainInstance and loginsp. onResume, onStart and the other lifecycle
        // methods dereference mainInstance, so this call has to stay in onCreate.
        initSdk();
        initData();

        tenjenEventWithName("sdk_firebase_init");

        //firebase获取deeplink
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Every success is logged to Firebase, even without a link. A null result
                        // leaves deepLink null, so only this event is sent.
                        Bundle params0 = new Bundle();
                        params0.putString("onSuccess", "all");
                        mFirebaseAnalytics.logEvent("DynamicLinkSuccess", params0);
                        // Get deep link from result (may be null if no link is found)
                        String clickedLinkTime = "";
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {

                            deepLink = pendingDynamicLinkData.b();
                            clickedLinkTime = pendingDynamicLinkData.a()+"";
                        }

                        Log.e(TAG,"onCreate:"+deepLink+"----"+clickedLinkTime);
                        if(deepLink!=null){
                            mclickedTenjinLink = true;
                            AppActivity.this.clickedLinkTime = clickedLinkTime;
                            deepLinkUrl = deepLink+"";
                            // Links made by createDynamicLink end in /<sender mAdID>, so the last
                            // path segment becomes sharePlayerId. For details?id=pkg/abc123 the
                            // split gives abc123.
                            String[] split = deepLink.toString().split("/");
                            sharePlayerId = split[split.length-1];

                            // JS receives the share info twice: first a JSON object with player
                            // ID, link URL, click flag and time, then the bare player ID.
                            try {
                                JSONObject jsonData = new JSONObject();
                                jsonData.put("sharePlayerId", sharePlayerId);
                                jsonData.put("deferred_deeplink_url", deepLinkUrl);
                                jsonData.put("clickedFirbaseLink", mclickedTenjinLink);
                                jsonData.put("clickedTimestamp", AppActivity.this.clickedLinkTime);
                                callTsShareInfo(jsonData.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            callTsShareInfo(sharePlayerId);



                            Log.e(TAG,sharePlayerId);

                            Bundle params = new Bundle();
                            params.putString("onSuccess", "link");
                            params.putString("clickedLinkTime", clickedLinkTime);
                            params.putString("sharePlayerId", sharePlayerId);
                            mFirebaseAnalytics.logEvent("DynamicLinkSuccessInfo", params);
                        }


                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.w(TAG, "getDynamicLink:onFailure", e);
                        Bundle params0 = new Bundle();
                        params0.putString("onFailure", "fail");
                        mFirebaseAnalytics.logEvent("DynamicLinkFail", params0);
                    }
                });




    }


    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // Creates the GL surface with an RGB565 color buffer, no alpha, 16-bit depth and 8-bit
        // stencil, and hands it to SDKWrapper along with the activity.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // TestCpp should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        return glSurfaceView;
    }

    /**
     * Only logs the ad code and the TouTiaoAppId property; openPermission calls it when isUp is
     * true.
     */
    private void initToutiao() {
        Log.d(TAG, "initToutiao");
        LogUtils.i(TAG, "channel:" + AdConfig.AdCode + " appid:" + MainApplication.getInstance().getPropertiesByKey("TouTiaoAppId"));
    }

    @Override
    protected void onResume() {
        // Connects Tenjin, polls for attribution, asks Tenjin for deep-link flags, forwards the
        // resume to SDKWrapper and mainInstance and, while no sharePlayerId is known, reads the
        // clipboard for one.
        Log.d(TAG, "onResume");

        super.onResume();

        // Tenjin sdk

        TenjinSDK instance = TenjinSDK.getInstance(this, AdConfig.TenjinApiKey);
        instance.connect();
        tenjenEventWithName("sdk_tenjin_connect");

        // getting install and open attribution
        Timer timer = new Timer();
        // A new Timer is created on every resume and kept in attributionTimer so onPause can
        // cancel it. Polling starts at once and repeats every 1000 ms.
        attributionTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                attributionCheckCount++;
                Log.d(TAG, "onResume getAttributionInfo:"+attributionCheckCount+"次");
                // Once a previous callback has set isTenjenInfoBack the timer is cancelled, but
                // this run still requests attribution one last time.
                if(isTenjenInfoBack){
                    timer.cancel();
                }
                instance.getAttributionInfo(new AttributionInfoCallback() {

                    @Override
                    public void onSuccess(Map<String, String> data) {
                        // mdata keeps the latest attribution map for loginVerify. Only a map
                        // containing advertising_id becomes tenjenInfoJson, is sent to JS and is
                        // stored as isTenjenUp in TenjenType; it also sets isTenjenInfoBack, which
                        // ends the polling.
                        mdata = data;

                        if(data.containsKey("advertising_id")){
                            advertisingCallbackCount++;
                            Log.e(TAG,"advertising_id:"+mdata.get("advertising_id"));
                            isTenjenInfoBack = true;
                            try {
                                JSONObject jsonObject = new JSONObject();
                                if(mdata!=null){
                                    jsonObject.put("advertising_id", mdata.get("advertising_id"));
                                    jsonObject.put("ad_network", mdata.get("ad_network"));
                                    jsonObject.put("campaign_id", mdata.get("campaign_id"));
                                    jsonObject.put("campaign_name", mdata.get("campaign_name"));
                                    jsonObject.put("site_id", mdata.get("site_id"));
                                    jsonObject.put("referrer", mdata.get("referrer"));
                                }
                                // misFirstSession is set by the getDeeplink callback below, so its
                                // value here depends on which callback arrived first.
                                jsonObject.put("isFirstSession",misFirstSession);

                                tenjenInfoJson = jsonObject.toString();

                                callTsTenjinInfo(tenjenInfoJson);
                                SharedPreferences sharedPreferencesTenjen = getSharedPreferences("TenjenType", MODE_PRIVATE);
                                sharedPreferencesTenjen.edit().putBoolean("isTenjenUp", true).commit();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // The remaining keys are only logged, whether or not advertising_id was
                        // present.
                        if(data.containsKey("ad_network")){
                            Log.e(TAG,"ad_network:"+mdata.get("ad_network"));
                        }
                        if(data.containsKey("campaign_id")){
                            Log.e(TAG,"campaign_id:"+mdata.get("campaign_id"));
                        }
                        if(data.containsKey("campaign_name")){
                            Log.e(TAG,"campaign_name:"+mdata.get("campaign_name"));
                        }
                    }
                });
            }
        }, 0, 1000);

        // getting the deep link
        instance.getDeeplink((clickedTenjinLink, isFirstSession, data) -> {
            // Stores Tenjin's link and first-session flags for the login and attribution payloads
            // and logs sdk_tenjin_first_open on a first session; the data map is not read here.
            mclickedTenjinLink = clickedTenjinLink;
            misFirstSession = isFirstSession;
            Log.d(TAG, "onResume:"+"clickedTenjinLink:"+clickedTenjinLink);
            Log.d(TAG, "onResume:"+"isFirstSession:"+isFirstSession);
            Log.d(TAG, "onResume:  TenjinSDK.DEEPLINK_URL:deferred_deeplink_url");

            if(isFirstSession){
                tenjenEventWithName("sdk_tenjin_first_open");
            }


        });


        // mainInstance was set by initSdk in onCreate, which always runs before the first resume.
        SDKWrapper.getInstance().onResume();
        mainInstance.onResume();

        //获取拷贝内容，获得sharePlayerId 后不再检测
        if(TextUtils.isEmpty(sharePlayerId)){
            // Once sharePlayerId comes from the intent, a dynamic link or an earlier paste, the
            // clipboard is no longer read.
            getClipboardData();
        }


    }

    /**
     * Posts the read to the decor view's queue, so it runs on the UI thread after the current
     * resume work. Text containing ? is searched for a playid parameter, and a non-empty value
     * becomes sharePlayerId.
     */
    private void getClipboardData(){
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                String text = ClipBoardUtil.paste(AppActivity.this);
                Log.i(TAG,"ClipBoard:" + text);
                if(text.contains("?")){
                    String playid = getValueByNameForUrl(text, "playid");
                    Log.i(TAG,"playid:" + playid);
                    if(!TextUtils.isEmpty(playid)){
                        sharePlayerId = playid;
                    }
                }

            }
        });
    }

    /**
     * Returns the value of the first query pair whose text contains argName, or an empty string.
     * For page?from=app&playid=42, the part after ? is from=app&playid=42, the pair playid=42
     * matches and 42 is returned. Without a ?, indexOf gives -1, so the whole string is searched.
     */
    private String getValueByNameForUrl(String urlStr, String argName) {
        String resultStr = "";
        String argStr = urlStr.substring(urlStr.indexOf("?") + 1);
        String[] split = argStr.split("&");
        for(final String temp : split) {
            if (temp.contains(argName)) {
                resultStr = temp.replace(argName + "=", "");
                break;
            }
        }
        return resultStr;
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");

        // Cancels the attribution timer from onResume, so polling happens only while the activity
        // is in the foreground; the next onResume starts a new one.
        super.onPause();
        SDKWrapper.getInstance().onPause();
        mainInstance.onPause();
        if (attributionTimer != null) {
            attributionTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        // SDKWrapper sees the back press before the default handling, which may finish the
        // activity.
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }
    @Override
    protected void onDestroy() {


        // super.onDestroy runs first. The isTaskRoot guard mirrors onCreate, so an instance that
        // returned early does not tear down SDKWrapper, AdManager or mainInstance.
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        if(!isTaskRoot()) return;
        SDKWrapper.getInstance().onDestroy();
        AdManager.getAdManager().onDestroy(mActivity);
        mainInstance.onDestroy();
    }
    @Override
    protected void onRestart() {
        Log.d(TAG, "onRestart");
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
        mainInstance.onRestart();
    }
    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
        // Besides forwarding the stop, passes the install-state listener to appUpdateManager.d, as
        // the listener itself does on state 4. appUpdateManager is null when onCreate returned
        // early.
        SDKWrapper.getInstance().onStop();
        mainInstance.onStop();
        if (appUpdateManager != null) {
            appUpdateManager.d(installStateUpdatedListener);
        }
    }
    @Override
    protected void onStart() {
        Log.d(TAG, "onStart");
        // Here SDKWrapper is told before super.onStart, whereas most other forwards call super
        // first.
        SDKWrapper.getInstance().onStart();
        super.onStart();
        mainInstance.onStart();
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
        mainInstance.onNewIntent(intent);

        // When the intent reorders this activity to the front and it is not the task root, the
        // whole task is moved forward with moveTaskToFront.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) > 0
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!isTaskRoot()) {
                ActivityManager mgr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                mgr.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION);
            }
        }

        // A dynamic link in the new intent updates the click flag, time, URL and sharePlayerId as
        // in onCreate, but logs no Firebase event and does not call callTsShareInfo.
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        Uri deepLink = null;
                        String clickedLinkTime = "";
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.b();
                            clickedLinkTime = pendingDynamicLinkData.a()+"";
                        }
                        Log.e(TAG,"onCreate:"+deepLink+"----"+clickedLinkTime);
                        if(deepLink!=null){
                            mclickedTenjinLink = true;
                            AppActivity.this.clickedLinkTime = clickedLinkTime;
                            deepLinkUrl = deepLink+"";
                            String[] split = deepLink.toString().split("/");
                            sharePlayerId = split[split.length-1];
                            Log.e(TAG,sharePlayerId);
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.w(TAG, "getDynamicLink:onFailure", e);

                    }
                });

    }


    /**
     * Starts the OAID lookup, writes 1 to SP_PROTOCOL_KEY on every start and reads isUp. It then
     * initializes MainApplication and the ad SDK with adListener, which sends every ad event back
     * to this activity.
     */
    private void initSdk() {

        getOAID();

        //设置隐私协议
        SharedPreferences sharedPreferencesProtocol = getSharedPreferences("protocol_sp", MODE_PRIVATE);
        sharedPreferencesProtocol.edit().putInt("SP_PROTOCOL_KEY", 1).commit();

        SharedPreferences sharedPreferencesToutiao = getSharedPreferences("TouTiaoType", MODE_PRIVATE);
        isUp = sharedPreferencesToutiao.getBoolean("isUp", true);


        // mainInstance is first set here; login, concealMsg and the lifecycle forwards depend on
        // it.
        mainInstance = MainApplication.getInstance();
        mainInstance.initSdk(this, this);
        AdManager.getAdManager().initAdSdk(this, adListener);

        // trackingPoint uses loginsp to record the first session per user ID.
        loginsp = getSharedPreferences("loginsp", MODE_PRIVATE);

    }

    /**
     * Copies the Tenjin key, ad code and ad unit IDs from MainApplication properties into static
     * AdConfig fields that AdManager and this class read. ReportingIntervalLength, when present,
     * must be a whole number of seconds: 30 gives reportTimes 30, and Integer.parseInt throws for
     * anything else.
     */
    private void initConfig() {
        AdConfig.TenjinApiKey = MainApplication.getInstance().getPropertiesByKey("TenjinApiKey");
        AdConfig.AdCode = MainApplication.getInstance().getPropertiesByKey("AdCode");
        AdConfig.GroMoreBannerAdUnitId = MainApplication.getInstance().getPropertiesByKey("GroMoreBannerAdUnitId");
        AdConfig.GroMoreInterstitialAdUnitId = MainApplication.getInstance().getPropertiesByKey("GroMoreInterstitialAdUnitId");
        AdConfig.GroMoreVideoInterstitialAdUnitId = MainApplication.getInstance().getPropertiesByKey("GroMoreVideoInterstitialAdUnitId");
        AdConfig.GroMoreNativeAdUnitId = MainApplication.getInstance().getPropertiesByKey("GroMoreNativeAdUnitId");
        AdConfig.GroMoreRewrdVideoAdUnitId = MainApplication.getInstance().getPropertiesByKey("GroMoreRewrdVideoAdUnitId");
        AdConfig.GroMoreSplashAdUnitId = MainApplication.getInstance().getPropertiesByKey("GroMoreSplashAdUnitId");
        Log.d(TAG, AdConfig.getAdConfigString());
        String intervalLength = MainApplication.getInstance().getPropertiesByKey("ReportingIntervalLength");
        if (!TextUtils.isEmpty(intervalLength)) {
            reportTimes = Integer.parseInt(intervalLength);
        }
    }

    /**
     * appName comes from the label resource and goes onto share posters. A playid extra in the
     * launch intent sets sharePlayerId before the dynamic-link and clipboard paths run.
     */
    private void initData() {
        appName = getString(getApplicationInfo().labelRes);
        Log.d(TAG, "appname:" + appName);

        Intent intent = getIntent();
        if (intent.hasExtra("playid")) {
            sharePlayerId = intent.getStringExtra("playid");
        }
    }

    /**
     * Creates the update manager, passes installStateUpdatedListener to b and asks Play for update
     * info. When an update is available the immediate type is tried first and the flexible type
     * only if immediate is not allowed. The result returns to onActivityResult under
     * MY_REQUEST_CODE, and a failure to start the flow is only printed.
     */
    private void checkForUpdates() {
        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.b(installStateUpdatedListener);

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new com.google.android.play.core.tasks.OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                Log.e(TAG,appUpdateInfo.a()+"---"+appUpdateInfo.e()+"---"+appUpdateInfo.b());
                // 2: 有可用更新；更新类型 1: 立即更新，0: 灵活更新
                if (appUpdateInfo.e() == 2 && appUpdateInfo.isUpdateTypeAllowed(1)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1, AppActivity.this, MY_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                } else if (appUpdateInfo.e() == 2 && appUpdateInfo.isUpdateTypeAllowed(0)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0, AppActivity.this, MY_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Only logs; openPermission calls it on every path.
     */
    private void initReyun() {
        Log.d(TAG, "initReyun");
    }

    /**
     * Loaded from the TenjenType preferences in onLoginResult; onResume stores true there once
     * attribution with an advertising ID arrives.
     */
    boolean isTenjenUp = false;

    /**
     * Receives every ad event from AdManager. Load callbacks honor the pending isShow* flags,
     * close and fail callbacks clear the open* flags, and reward events go to JS through the
     * callTs* methods. Download-related reward events are throttled per event type by the is*
     * gates and startTimer.
     */
    private AdListener adListener = new AdListener() {

        @Override
        public void onSplashAdClosed() {
            openSplash = false;
        }

        @Override
        public void onBannerAdLoaded() {
            // A banner loaded after loadBannerAd set isShowBanner is shown once; clearing the flag
            // keeps a later reload from showing again.
            if (isShowBanner) {
                AdManager.getAdManager().showBannerAd();
                isShowBanner = false;
            }
        }

        @Override
        public void onBannerAdClosed() {
            openBanner = false;
        }

        @Override
        public void onNativeAdLoaded() {
            if (isShowNative) {
                AdManager.getAdManager().showNativeAd();
                isShowNative = false;
            }
        }

        @Override
        public void onNativeAdClosed() {
            openNative = false;
        }

        @Override
        public void onInterstitialAdLoaded() {
            // Shown with an empty argument, as on the direct path in loadInterstitialAd.
            if (isShowInterstitial) {
                AdManager.getAdManager().showInterstitialAd("");
                isShowInterstitial = false;
            }
        }

        @Override
        public void onInterstitialAdClosed() {
            openInterstitial = false;
        }

        @Override
        public void onInterstitialAdFailed(String message) {
            openInterstitial = false;
        }

        @Override
        public void onVideoInterstitialAdLoaded() {
            if (isShowVideoInterstitial) {
                AdManager.getAdManager().showVideoInterstitialAd("");
                isShowVideoInterstitial = false;
            }
        }

        @Override
        public void onVideoInterstitialAdClosed() {
            openInterstitial = false;
        }

        @Override
        public void onVideoInterstitialAdFailed(String message) {
            openInterstitial = false;
        }

        @Override
        public void onRewardedLoaded() {
            // Clears both loading and error state, so the next loadRewardAd reaches the
            // AdManager.isRewardReady check.
            isLoadingReward = false;
            isLoadRewardErr = false;
        }

        @Override
        public void onRewardAdClosed(String info) {
            openReward = false;
            // openReward is cleared at once so other formats may open again, while the close info
            // reaches JS 500 ms later on the main thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callTsAd(info);
                }
            }, 500);
        }
        @Override
        public void onRewardShow(String info) {
            // Reports ad_display through trackingPoint with an empty role, tells JS the ad started
            // and sets isShowReward, which makes the next not-ready loadRewardAd skip its -1800
            // report.
            trackingPoint("ad_display","");
            Log.d(TAG, "onRewardShow:"+info);
            callTsRewardAdStart(info);
            isShowReward = true;
        }

        @Override
        public void onRewardClicked(String info) {
            Log.d(TAG, "onRewardClicked:"+info);
            // Only the first click within reportTimes seconds is forwarded, and startTimer reopens
            // the gate. With reportTimes 45, clicks at 0 s and 10 s send one report; a click at 50
            // s sends another.
            if(isVedioClicked){
                isVedioClicked = false;

                callTsAdDownload(info);

                startTimer("clicked");

            }



        }

        @Override
        public void onRewardAdFailedToLoad(String code) {
            // A failed load clears loading and sets the error flag, so later loadRewardAd calls
            // answer -1000 until onRewardedLoaded runs. JS receives status false with -2000 now.
            Log.d(TAG, "onRewardAdFailedToLoad:"+code);
            isLoadingReward = false;
            isLoadRewardErr = true;
            openReward = false;

            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("status", false);
                jsonData.put("errCode", "-2000");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callTsAd(jsonData.toString());
        }

        @Override
        public void onRewardedVideoCompleted(String info) {
            Log.d(TAG, "onRewardedVideoCompleted:" + info);

            //此时只是完整播放视频回传接口
            callTsRewardAdCompleted(info);
        }
        @Override
        public void onRewarded(String info) {
            Log.d(TAG, "onRewarded:"+info);
            callTsRewarded(info);
        }

        @Override
        public void onRewardDownloadFail(String info) {
            Log.d(TAG, "onRewardDownloadFail:"+info);
            // Same one-report gate as clicks, with its own flag, so each download state is
            // throttled on its own.
            if(isDownloadFail){
                isDownloadFail=false;

                callTsAdDownload(info);

                startTimer("fail");

            }


        }

        @Override
        public void onRewardDownloadPause(String info) {
            Log.d(TAG, "onRewardDownloadPause:"+info);
            if(isDownloadPause){
                isDownloadPause=false;

                callTsAdDownload(info);

                startTimer("pause");

            }

        }

        @Override
        public void onRewardDownloadFinish(String info) {
            Log.d(TAG, "onRewardDownloadFinish:"+info);
            if(isDownloadFinish){
                isDownloadFinish=false;

                callTsAdDownload(info);

                startTimer("finish");

            }
        }

        @Override
        public void onRewardInstalled(String info) {
            Log.d(TAG, "onRewardInstalled:"+info);
            if(isInstalled){
                isInstalled=false;

                callTsAdDownload(info);

                startTimer("installed");

            }
        }

        @Override
        public void onRewardAdFailedToShow(String info) {
            // JS receives status false with -3000 through the same channel as the other reward
            // results.
            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("status", false);
                jsonData.put("errCode", "-3000");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callTsAd(jsonData.toString());
        }
    };

    /**
     * Reopens the report gate named by state after reportTimes seconds. The Timer has a 1000 ms
     * period, but the task cancels it on its first run, so it runs once: with reportTimes 45 the
     * flag is true again after 45000 ms. An unknown state only cancels the timer.
     */
    private void startTimer(String state) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                switch (state){

                    case "clicked":
                        isVedioClicked=true;
                        break;
                    case "installed":
                        isInstalled=true;
                        break;
                    case "fail":
                        isDownloadFail=true;
                        break;
                    case "finish":
                        isDownloadFinish=true;
                        break;
                    case "pause":
                        isDownloadPause=true;
                        break;
                }
                timer.cancel();
            }
        },reportTimes*1000,1000);
    }

    public static void initCustomMap(String label){
        AdManager.getAdManager().initCustomMap(label);
    }

    /**
     * 登录
     */
    public static void login(String data) {
        // Starts the SDK login; the result comes back through onLoginResult.
        mainInstance.login();
    }


    /**
     * 加载奖励视频广告
     */
    public static void loadRewardAd(String data) {
        // Either shows a ready reward ad or starts a load and reports failure. The checks run in
        // order: an earlier load error answers -1000, a load in progress answers -1500, then
        // readiness decides. Every answer here is {status:false, errCode} sent through callTsAd; a
        // successful show is reported later by the AdListener callbacks.
        Log.d(TAG, "loadRewardAd:" + data);
        if(isLoadRewardErr){
            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("status", false);
                jsonData.put("errCode", "-1000");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callTsAd(jsonData.toString());
            return;

        }


        if (isLoadingReward) {
            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("status", false);
                jsonData.put("errCode", "-1500");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callTsAd(jsonData.toString());
            return;
        }



        // For reward, canShowAd always returns true after hiding splash, banner and native.
        // openReward then blocks the other formats until the ad closes or fails to load.
        if (AdManager.getAdManager().isRewardReady()) {
            rewardData = data;

            isShowReward = false;


            canShowAd("reward");
            openReward = true;
            AdManager.getAdManager().showRewardAd(userId);
        } else {

            // When no ad is ready, a load starts and JS is told -1800, unless isShowReward shows
            // that an ad started since the last request. isShowReward is then reset, and
            // isLoadingReward blocks repeats until the load ends.
            AdManager.getAdManager().loadRewardAd(userId);

            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("status", false);
                jsonData.put("errCode", "-1800");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if(!isShowReward){
                callTsAd(jsonData.toString());
            }
            isShowReward = false;

            isLoadingReward = true;

        }
    }

    /**
     * 加载插屏广告
     */
    public static void loadInterstitialAd(String data) {
        // Boolean.parseBoolean accepts true in any letter case; any other value, null included,
        // does nothing. openInterstitial is set before the ready check, so it also blocks splash,
        // native and banner while the ad loads, until onInterstitialAdClosed or
        // onInterstitialAdFailed clears it.
        if (Boolean.parseBoolean(data)) {
            if (!canShowAd("interstitial")) {
                Log.e(TAG, "拒绝打开插屏");
                return;
            }
            openInterstitial = true;
            if (AdManager.getAdManager().isInterstitialReady()) {
                AdManager.getAdManager().showInterstitialAd("");
            } else {
                isShowInterstitial = true;
                AdManager.getAdManager().loadInterstitialAd();
            }
        }
    }

    /**
     * 自动加载插屏广告
     */
    private static void autoShowInterstitialAd() {
        // Requests an interstitial at once and then every 20000 ms; each request goes through
        // loadInterstitialAd and its canShowAd check.
        Log.d(TAG, "自动加载插屏");
        final Timer autoInterstitialTimer = new Timer();
        autoInterstitialTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                loadInterstitialAd("true");
            }
        }, 0, 20000);
    }

    /**
     * 加载视频插屏广告
     */
    public static void loadVideoInterstitialAd(String data) {
        // Same flow as loadInterstitialAd, but readiness comes from the static
        // AdManager.isLoadVideoInterstitial and the pending flag is isShowVideoInterstitial. Both
        // interstitial kinds share openInterstitial.
        if (Boolean.parseBoolean(data)) {
            if (!canShowAd("interstitial")) {
                Log.e(TAG, "拒绝打开插屏");
                return;
            }
            openInterstitial = true;
            if (AdManager.isLoadVideoInterstitial) {
                AdManager.getAdManager().showVideoInterstitialAd("");
            } else {
                isShowVideoInterstitial = true;
                AdManager.getAdManager().loadVideoInterstitialAd();

            }
        }
    }

    /**
     * 加载信息流广告
     */
    public static void loadNativeAd(String data) {
        // With true, a loaded native ad is shown if canShowAd allows it; otherwise only a load
        // starts and isShowNative is not set. Any other value hides the ad and starts a load when
        // none is loaded, so the next true can show at once.
        if (Boolean.parseBoolean(data)) {
            if (AdManager.isLoadNative) {
                if (!canShowAd("native")) {
                    Log.e(TAG, "拒绝打开信息流");
                    return;
                }
                openNative = true;
                AdManager.getAdManager().showNativeAd();
            } else {
                AdManager.getAdManager().loadNativeAd();
            }
        } else {
            AdManager.getAdManager().hideNativeAd();
            if (!AdManager.isLoadNative) {
                AdManager.getAdManager().loadNativeAd();
            }

        }
    }

    /**
     * 加载轮播图广告
     */
    public static void loadIconGameAd(String data) {
        Log.d(TAG, "loadIconGameAd:" + data);
        // Exact strings decide: true shows, false hides, and any other value, null included, loads
        // with the current userId.
        if ("true".equals(data)) {
            AdManager.getAdManager().showIconGameAd();
        } else if ("false".equals(data)) {
            AdManager.getAdManager().hideIconGameAd();
        } else {
            AdManager.getAdManager().loadIconGameAd(userId);
        }
    }

    /**
     * 加载提现浮标广告
     */
    public static void loadIconWithdrawalAd(String data) {
        Log.d(TAG, "loadIconWithdrawalAd:" + data);
        // true loads rather than shows, false hides, and any other value does nothing.
        if ("true".equals(data)) {
            AdManager.getAdManager().loadIconWithdrawalAd(userId);
        } else if ("false".equals(data)) {
            AdManager.getAdManager().hideIconWithdrawalAd();
        }
    }

    /**
     * 加载Banner广告
     */
    public static void loadBannerAd(String data) {
        // true passes canShowAd, marks openBanner and either shows or loads with a pending show.
        // Any other value hides the banner and always starts a fresh load. openBanner is cleared
        // only by onBannerAdClosed.
        if (Boolean.parseBoolean(data)) {
            if (!canShowAd("banner")) {
                Log.e(TAG, "拒绝打开横幅");
                return;
            }

            openBanner = true;
            if (AdManager.isLoadBanner) {
                AdManager.getAdManager().showBannerAd();
            } else {
                isShowBanner = true;
                AdManager.getAdManager().loadBannerAd();
            }

        } else {
            AdManager.getAdManager().hideBannerAd();
            AdManager.getAdManager().loadBannerAd();
        }
    }

    /**
     * 展示Splash广告
     */
    public static void AppReback_TimeOut(String data) {

        // Shows the splash ad unless a reward or interstitial is open; openSplash then blocks
        // native and banner until onSplashAdClosed.
        if (!canShowAd("splash")) {
            Log.e(TAG, "拒绝打开开屏");
            return;
        }
        openSplash = true;
        AdManager.getAdManager().showSplashAd();
    }

    /**
     * 登录验证接口
     */
    private void loginVerify() {
        // Runs on the thread pool. It signs account, session and ext, posts them to the
        // login_request URL, then builds the success login from mAdID and the Tenjin attribution
        // in mdata and passes it to callTsLogin. Any exception, a non-JSON response included, only
        // logs login error, and JS then gets no login call from here.
        ThreadPoolManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
                    TreeMap<String, String> params = new TreeMap<String, String>();
                    params.put("account", userId);
                    params.put("session", sessionId);
                    params.put("ext", MainApplication.getInstance().getPlatformId());
                    // The signature covers the raw session; session is replaced by its URL-encoded
                    // form only after sign has been added.
                    String sign = getSign(params);
                    params.put("sign", sign);

                    params.put("session", getUrlEncodeUTF8(sessionId));

                    // The URL is baseUrl followed by the SAppId property, the platform ID and
                    // login_request.
                    loginVerifyUrl = baseUrl + MainApplication.getInstance().getPropertiesByKey("SAppId") + "/" + MainApplication.getInstance().getPlatformId() + "/login_request";
                    LogUtils.d(TAG, "loginVerifyUrl:" + loginVerifyUrl);
                    LogUtils.d(TAG, "param:" + getQuery(params));
                    String resultBody = HttpUtils.request(loginVerifyUrl, params);
                    LogUtils.d(TAG, "resultBody:" + resultBody);
                    JSONObject jsonData = new JSONObject(resultBody);
                    int code = jsonData.optInt("status", 403);
                    Log.d(TAG, "v succ");

                    // uid, unionid and the AppLovin identifier all become mAdID; session, avatar
                    // and nickname are set to empty strings.
                    mAccId = mAdID;
                    userId = mAdID;
                    sessionId = "";
                    faceurl = "";
                    nickname = "";

                    AppLovinSdk.getInstance(mActivity).setUserIdentifier(mAdID);

                    jsonData = new JSONObject();
                    jsonData.put("uid", userId);
                    jsonData.put("unionid", mAccId);
                    jsonData.put("icon", faceurl);
                    jsonData.put("nickName", nickname);
                    jsonData.put("versionName", getVersionName());
                    jsonData.put("oaid", oaid);

                    jsonData.put("sharePlayerId", sharePlayerId);
                    jsonData.put("msg", "success");

                    // userinfo copies Tenjin attribution from mdata, which the onResume
                    // attribution callback fills, plus the link and first-session flags.
                    JSONObject userInfo = new JSONObject();

                    userInfo.put("advertising_id",mdata.get("advertising_id"));
                    userInfo.put("deferred_deeplink_url",mdata.get("deferred_deeplink_url"));

                    userInfo.put("ad_network",mdata.get("ad_network"));
                    userInfo.put("campaign_id",mdata.get("campaign_id"));
                    userInfo.put("site_id",mdata.get("site_id"));
                    userInfo.put("referrer",mdata.get("referrer"));
                    userInfo.put("clickedTenjinLink",mclickedTenjinLink);
                    userInfo.put("isFirstSession",misFirstSession);

                    jsonData.put("userinfo", userInfo);

                    callTsLogin(jsonData.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.d(TAG, "login error");

                }
            }
		});
	}

    /**
     * Builds key=value pairs in TreeMap key order, skips empty values, joins them with &, appends
     * the SAppKey property and returns the MD5 of the result. For {account=u1, ext=p, session=s}
     * the source is account=u1&ext=p&session=s followed by the key. The trailing & is removed by
     * dropping the last character, so at least one value must be non-empty, or substring throws.
     */
    public String getSign(TreeMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue())) {
                sb.append(entry.getKey() + "=" + entry.getValue() + "&");
            }
        }
        String queryStr = sb.toString();
        queryStr = queryStr.substring(0, queryStr.length() - 1);
        String signSource = queryStr + MainApplication.getInstance().getPropertiesByKey("SAppKey");
        String sign = MD5Utils.md5(signSource);
        LogUtils.d(TAG, sign);
        return sign;
    }

    /**
     * Joins every pair with & in map order, without encoding and without skipping empty values;
     * here it only feeds the debug log of the request.
     */
    private String getQuery(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first)
                first = false;
            else
                sb.append("&");
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
        }
        return sb.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to SDKWrapper and mainInstance before handling the update flow,
        // whose non-OK results are only logged.
        Log.d(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        mainInstance.onActivityResult(requestCode, resultCode, data);

        //应用升级返回结果
        if (requestCode == MY_REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                Log.e("UPDATE_STATUS", "Update flow failed! Result code: " + resultCode);
            }
        }

    }

    /**
     * 在GL线程中执行JS方法
     */
    public static void callJS(final String funcName, final String args) {
        // evalString has to run on the Cocos GL thread, so the call is queued there. With args
        // null the code is funcName(); otherwise args is inserted unquoted and must already be
        // valid JS: callJS("f", "1, 'x'") evaluates f(1, 'x');.
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCode = "";
                if (null == args) {
                    jsCode = String.format("%s();", funcName);
                } else {
                    jsCode = String.format("%s(%s);", funcName, args);
                }
                Log.d(TAG, "callJS() jsCode:" + jsCode);
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    /**
     * 调用JSBridge
     *
     * @param name
     * @param body
     */
    public static void callSDKJSCallback(String name, String body) {
        // Quotes name as a JS string and appends body as raw JS. Name n with body {a:1} gives
        // window.SendMsg2Cocos("n", {a:1}); and a null body gives window.SendMsg2Cocos("n");. The
        // name is not escaped.
        String infos = "";
        if (null == body) {
            infos = String.format("\"%s\"", name);
        } else {
            infos = String.format("\"%s\", %s", name, body);
        }
        callJS("window.SendMsg2Cocos", infos);
    }

    /**
     * Last attribution payload built in onResume; it is empty until a map with advertising_id
     * arrives, and getTenjinInfo sends whatever it holds.
     */
    private static String tenjenInfoJson = "";

    // 转义为JS单引号字符串中的内容
    private static String escapeJs(String value) {
        // Backslashes are doubled first so that the backslashes added for quotes and line breaks
        // are not doubled again: it's becomes it\'s and a line break becomes \n. A null value
        // returns null, which the callers' string concatenation turns into the text null.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * JS调取登录的返回值
     *
     * @param jsonData 格式如下：
     *               {"uid", "icon", "nickName", "versionName"}
     */
    public static void callTsLogin(final String jsonData) {
        // All callTs* methods follow this pattern: the payload is escaped, wrapped in single
        // quotes and passed to a window function on the GL thread, so the JS function receives a
        // single string argument.
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCode = "window['AndroidToTs_login']('" + escapeJs(jsonData) + "')";
                Log.e(TAG, "callTsLogin() jsCode:" + jsCode);
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    /**
     * JS调取广告返回值
     *
     * @param result 格式如下：
     *               {"status" : bool, "errCode" : "xxxx"}
     */
    public static void callTsAd(final String result) {
        // Every reward result arrives here: the error codes from loadRewardAd and adListener and
        // the close info from onRewardAdClosed.
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCode = "window['AndroidToTs_ad']('" + escapeJs(result) + "')";
                Log.e(TAG, "callTsAd() jsCode:" + jsCode);
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    /**
     * js获取广告id 和应用版本号
     */
    public static void getAppInfo(String data) {

        // Sends the version, oaid, ad code, Android ID and reward unit ID in one object, then the
        // advertising ID on its own if getGaid has found it; otherwise getGaid sends it later.
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("versionName",getVersionName());
            jsonData.put("oaid",oaid);
            jsonData.put("cdid","000000000000000000000000000000000000");
            jsonData.put("rdid",GameApplication.rdid);
            jsonData.put("smdid","");
            jsonData.put("adCode",AdConfig.AdCode);
            jsonData.put("android_id",getAndroidId());
            jsonData.put("gromore_unit_id",AdConfig.GroMoreRewrdVideoAdUnitId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callTsDeviceInfo(jsonData.toString());

        if(!TextUtils.isEmpty(mAdID)){
            callTsGaid(mAdID);
        }
    }

    /**
     * Reads the android_id setting through Settings.System with mActivity's content resolver.
     */
    private static String getAndroidId() {
        return Settings.System.getString(mActivity.getContentResolver(), "android_id");
    }

    /**
     * Returns the installed package's versionName, or an empty string if the package lookup fails.
     */
    private static String getVersionName() {
        PackageManager packageManager = mActivity.getPackageManager();
        String versionName;
        try {
            versionName = packageManager.getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
        return versionName;
    }

    /**
     * Delivers the object built by getAppInfo to AndroidToTs_version.
     */
    public static void callTsDeviceInfo(final String result) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCode = "window['AndroidToTs_version']('" + escapeJs(result) + "')";
                Log.e(TAG, "callTsDeviceInfo() jsCode:" + jsCode);
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    /**
     * Receives reward-ad click and download events once the per-event gates in adListener let them
     * through.
     */
    public static void callTsAdDownload(final String infoJson) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCode = "window['AndroidToTs_ad_download']('" + escapeJs(infoJson) + "')";
                Log.e(TAG, "callTsAdDownload() jsCode:" + jsCode);
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    /**
     * Called from onRewardShow when a reward ad starts playing.
     */
    public static void callTsRewardAdStart(final String infoJson) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCode = "window['AndroidToTs_ad_start']('" + escapeJs(infoJson) + "')";
                Log.e(TAG, "callTsRewardAdStart() jsCode:" + jsCode);
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    /**
     * Called when the reward video has played to the end, separately from the reward itself.
     */
    public static void callTsRewardAdCompleted(final String infoJson) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCode = "window['AndroidToTs_ad_end']('" + escapeJs(infoJson) + "')";
                Log.e(TAG, "callTsRewardAdCompleted() jsCode:" + jsCode);
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    /**
     * Called from onRewarded with the info string that AdManager passed.
     */
    public static void callTsRewarded(final String infoJson) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCode = "window['AndroidToTs_ad_reward']('" + escapeJs(infoJson) + "')";
                Log.e(TAG, "callTsRewarded() jsCode:" + jsCode);
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    /**
     * Sends the hyphen-free advertising ID; getGaid and getAppInfo are its callers.
     */
    public static void callTsGaid(final String str) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCode = "window['AndroidToTs_gaid']('" + escapeJs(str) + "')";
                Log.e(TAG, "callTsGaid() jsCode:" + jsCode);
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    /**
     * Empty or null input is ignored, so reportEvent keeps using the last non-empty IP.
     */
    public static void setIp(String ip){
        if(!TextUtils.isEmpty(ip)){
            cpsIp = ip;
        }
    }

    /**
     * Empty or null input is ignored, so reportEvent keeps the last non-empty code or falls back
     * to AdConfig.AdCode.
     */
    public static void setAdCode(String adCode){
        if(!TextUtils.isEmpty(adCode)){
            cpsAdCode = adCode;
        }
    }

    /**
     * Parses the share settings. Missing keys give 0 or empty strings through opt*, and malformed
     * JSON leaves the initial 0 and null values. Type 2 saves the page image to the gallery and
     * type 3 copies h5Url with a toast; other types stop after the poster is combined.
     */
    public static void shareImgToWechat(final String shareinfojson) {

        LogUtils.i(TAG, "shareInfo:"+shareinfojson);
        int shareType = 0;
        String bgUrl = null;
        String pageUrl = null;
        String playerId = "";
        String h5Url = null;
        try {
            JSONObject json = new JSONObject(shareinfojson);
            shareType = json.optInt("shareType");

            pageUrl = json.optString("pageUrl");
            bgUrl = json.optString("bgUrl");
            playerId = json.optString("playerId");
            h5Url = json.optString("h5Url");


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The three images are fetched on the calling thread before the type is checked, so every
        // type downloads all of them.
        Bitmap bgUrlPic = WeChatShareUtil.returnBitMap(bgUrl);
        Bitmap pageUrlPic = WeChatShareUtil.returnBitMap(pageUrl);
        Bitmap iconUrlPic = WeChatShareUtil.returnBitMap(faceurl);

        Bitmap sharePoster = WeChatShareUtil.combineBitmap(Cocos2dxActivity.getContext(), bgUrlPic, pageUrlPic,iconUrlPic, nickname, appName);
        if (shareType == 2){
            saveToLocal(pageUrlPic, "fklzc_share_qrcode");
        }else if(shareType == 3){
            showToast("复制成功");
            WeChatShareUtil.copyText(mActivity, "fklzc", h5Url);
        }
    }

    /**
     * Writes on the thread pool to a fixed path under /sdcard/DCIM/Camera, deleting an older file
     * of that name first so the new image replaces it. After a successful compress the stream is
     * flushed and closed, a media-scan broadcast for the file URI follows, and a toast is shown.
     * If compress returns false the stream is only closed; I/O errors are printed.
     */
    private static void saveToLocal(final Bitmap bmp, final String fileName) {

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File fileNew = new File("/sdcard/DCIM/Camera/" + fileName + ".jpg");
                if (fileNew.exists()) {
                    fileNew.delete();
                }
                try {
                    FileOutputStream out = Cocos2DFilesBridge.fileOutputStreamCtor(fileNew);
                    if (bmp.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                        out.flush();
                        out.close();
                        //通知相册更新
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(fileNew);
                        intent.setData(uri);
                        mActivity.sendBroadcast(intent);
                        Log.i(TAG, "保存成功");
                        showToast("保存成功");
                    } else {
                        out.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks for READ_PHONE_STATE only when SP_H5_PROTOCOL_KEY in protocol_h5_sp equals 1. Granted,
     * denied and skipped paths all end the same way: initReyun, then initToutiao when the isUp
     * preference, true by default, is set.
     */
    private void openPermission() {
        SharedPreferences sharedPreferencesH5Protocol = getSharedPreferences("protocol_h5_sp", MODE_PRIVATE);
        int h5AggreeProtocol= sharedPreferencesH5Protocol.getInt("SP_H5_PROTOCOL_KEY", 0);

        SharedPreferences sharedPreferencesToutiao = getSharedPreferences("TouTiaoType", MODE_PRIVATE);
        isUp = sharedPreferencesToutiao.getBoolean("isUp", true);

        if (h5AggreeProtocol == 1) {
            Permissions.with(this).permission("android.permission.READ_PHONE_STATE").request(new com.beldaza.permissions.PermissionCallback() {

                @Override
                public void onGranted(@NonNull List<String> permissions, boolean all) {
                    if (all) {
                        Log.d(TAG, "获取权限成功");
                    } else {
                        Log.d(TAG, "获取权限成功，部分权限未正常授予");
                    }
                    initReyun();
                    //头条
                    if (isUp) {
                        initToutiao();
                    }
                }

                @Override
                public void onDenied(@NonNull List<String> permissions, boolean never) {
                    if (never) {
                        Log.d(TAG, "被永久拒绝授权，请手动授予权限");
                    } else {
                        Log.d(TAG, "获取权限失败");
                    }
                    initReyun();
                    //头条
                    if (isUp) {
                        initToutiao();
                    }
                }

            });

        } else {
            initReyun();
            //头条
            if (isUp) {
                initToutiao();
            }

        }
    }

    /**
     * Builds one flat event record. Missing account, role, device ID, model and IP become unknown,
     * the ad code passed in through setAdCode wins over AdConfig.AdCode, and the time is in
     * milliseconds. The record is sent through ReportPlugin on the thread pool.
     */
    private static void reportEvent(String action, String roleId) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("act_game_id",
                    TextUtils.isEmpty(MainApplication.getInstance().getServerAppId()) ? "unknown" :
                            MainApplication.getInstance().getServerAppId());
            jsonData.put("act_platform_id",
                    MainApplication.getInstance().getPropertiesByKey("PlatformId"));
            jsonData.put("act_account_id", TextUtils.isEmpty(userId) ? "unknown" : userId);
            jsonData.put("act_role_id", TextUtils.isEmpty(roleId) ? "unknown" : roleId);
            //当cps传进来的为空，那么用 AdConfig.AdCode
            jsonData.put("act_adcode", TextUtils.isEmpty(cpsAdCode) ? AdConfig.AdCode : cpsAdCode);
            jsonData.put("act_unique_id", TextUtils.isEmpty(mAdID) ? "unknown" : mAdID);
            jsonData.put("act_event", action);
            jsonData.put("act_model",
                    TextUtils.isEmpty(DeviceUtils.getModel()) ? "unknown" : DeviceUtils.getModel());
            jsonData.put("act_mobile_os",
                    TextUtils.isEmpty("android " + DeviceUtils.getOsVersion()) ? "unknown" :
                            "android " + DeviceUtils.getOsVersion());
            jsonData.put("act_local_ip", TextUtils.isEmpty(cpsIp) ? "unknown" : cpsIp);
            // 安卓使用13位时间戳
            jsonData.put("act_time", "" + new Date().getTime());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Serialized on the calling thread before queuing, so the report holds the field values
        // from the moment of the call.
        String data = jsonData.toString();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ReportPlugin.getInstance().report(data);
            }
        });
    }

    /**
     * 打点
     */
    public static void trackingPoint(String action, String roleId) {
        Log.d(TAG, "event:" + action + "  roleid:" + roleId);
        // For a login event, the pair userId to sessionId goes into loginsp only if that userId
        // has no entry yet, so the first session per user is kept. loginsp is set in initSdk, so
        // this needs onCreate to have run. Every action, login included, is then reported.
        if ("login".equals(action) && !loginsp.contains(userId)) {
            loginsp.edit().putString(userId, sessionId).commit();
        }
        reportEvent(action, roleId);
    }

    /**
     * Opens the store page for this app's own package; it does nothing while mActivity is null.
     */
    public static void jumpToGooglePlay(String data) {
        if (null != mActivity) {
            String packageName = mActivity.getPackageName();
            Log.d(TAG, "jumpToGooglePlay:" + packageName);
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivitySafely(mActivity, intent);
        }
    }

    /**
     * 复制
     */
    public static void copyStr(String data) {
        // Replaces the primary clipboard with data as plain text; getClipboardData reads the
        // clipboard again on later resumes.
        ClipboardManager copy = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData cData = ClipData.newPlainText("Label", data);
        copy.setPrimaryClip(cData);
    }

    /**
     * Posts to the UI thread, so Timer and pool threads such as LoginPollTask and saveToLocal may
     * call it.
     */
    private static void showToast(final String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * On the GL thread, builds an intent for ProtocolWebViewActivity with the ProtocolPrivacy
     * property as ad_url. The orientation extra is added only when the orientation property is
     * exactly portrait.
     */
    public static void concealMsg(String data){
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String src = mainInstance.getPropertiesByKey("ProtocolPrivacy");
                Log.d(TAG, "concealMsg url:" + src);
                Intent intent = new Intent(mActivity, ProtocolWebViewActivity.class);
                intent.putExtra("ad_url", src);
                String orientation = MainApplication.getInstance().getPropertiesByKey("orientation");
                if (!TextUtils.isEmpty(orientation)) {
					if ("portrait".equals(orientation)) {
						intent.putExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				}
                AppActivity.startActivitySafely(mActivity, intent);
            }
        });
    }

    /**
     * Firebase生成邀请链接
     * 调用此接口分享邀请链接
     */
    public static void createDynamicLink(String data) {
        // Builds a Firebase short link around the store URL with the sender's mAdID appended as
        // the last path segment; an install opened from it reads that segment back as
        // sharePlayerId in onCreate. Success sends status true, errCode 10 and the URL-decoded
        // short link to callTsLinkInfo; failure sends status false and -10.
        final String pkName = mActivity.getPackageName();
        String link = "https://play.google.com/store/apps/details?id=" + pkName + "/" + mAdID;

        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .d(Uri.parse(link))
                .c("https://share.example")
                .b(new com.google.firebase.dynamiclinks.b.a(pkName).a()).a(2)
                .addOnCompleteListener(mActivity, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            Uri shortLink = task.getResult().x();
                            String shareLink = null;
                            try {
                                shareLink = URLDecoder.decode(shortLink.toString(), "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            Log.d(TAG, shareLink);
                            JSONObject jsonData = new JSONObject();
                            try {
                                jsonData.put("status", true);
                                jsonData.put("errCode", "10");
                                jsonData.put("sharelink", shareLink);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callTsLinkInfo(jsonData.toString());
                        } else {
                            JSONObject jsonData = new JSONObject();
                            try {
                                jsonData.put("status", false);
                                jsonData.put("errCode", "-10");
                                jsonData.put("sharelink", "get link failed");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callTsLinkInfo(jsonData.toString());
                        }
                    }
                });
    }

    public static void callTsLinkInfo(final String linkData) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCode = "window['AndroidToTs_link']('" + escapeJs(linkData) + "')";
                Log.e(TAG, "callTsLinkInfo() jsCode:" + jsCode);
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    /**
     * Offers data as text/html to apps that handle ACTION_SEND, through a chooser without a title;
     * EXTRA_TITLE carries a fixed string.
     */
    public static void shareToApp(String data) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, data);
        intent.putExtra(Intent.EXTRA_TITLE, "Rich Farmer");
        intent.setType("text/html");

        startActivitySafely(mActivity, Intent.createChooser(intent, null));
    }

    /**
     * Lets JS pull the cached attribution payload on demand; before attribution arrives it is an
     * empty string.
     */
    public static void getTenjinInfo(String data) {
        callTsTenjinInfo(tenjenInfoJson);
    }

    /**
     * 调用JS
     *
     * @param info
     */
    public static void callTsTenjinInfo(final String info) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCode = "window['AndroidToTs_tenjininfo']('" + escapeJs(info) + "')";
                Log.e(TAG, "callTsTenjinInfo() jsCode:" + jsCode);
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    /**
     * Called twice by the onCreate link handler, first with a JSON object and then with the bare
     * player ID.
     */
    public static void callTsShareInfo(final String info) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCode = "window['AndroidToTs_shareid']('" + escapeJs(info) + "')";
                Log.e(TAG, "callTsShareInfo() jsCode:" + jsCode);
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    /**
     * Logs to Firebase Analytics, not Tenjin: the event name is also stored as the content
     * parameter. It reads mActivity, so it works only after onCreate has set it.
     */
    public static void tenjenEventWithName(String eventName) {

        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(mActivity);
        Bundle bundle = new  Bundle();
        bundle.putString("content",eventName);
        instance.logEvent(eventName, bundle);

        Log.e(TAG,"tenjenEventWithName 事件名："+eventName);
    }

    /**
     * Returns the form-encoded UTF-8 value, or the input unchanged if encoding throws; a b+c
     * becomes a+b%2Bc.
     */
    public static String getUrlEncodeUTF8(String paramString) {
        String param = paramString;
        try {
            param = URLEncoder.encode(paramString, "utf-8");
            LogUtils.d("HttpClientUtil", "" + param);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return param;
    }

    public static Uri getResourceUri(int resourceId, String packageName){
        return Uri.parse("android.resource://" + packageName + "/" + resourceId);
    }

    /**
     * Ranks formats as reward, interstitial, splash, native, banner. A request is refused while a
     * higher-ranked format is open, and an accepted one hides the lower-ranked formats that may be
     * on screen. Reward always passes, a passing banner hides nothing, and any other name returns
     * true with nothing hidden.
     */
    private static boolean canShowAd(String data) {
          Log.e(TAG, "hide ad name:" + data);

            if ("reward".equals(data)) {
                AdManager.getAdManager().hideSplashAd();
                AdManager.getAdManager().hideBannerAd();
                AdManager.getAdManager().hideNativeAd();
                return true;
            } else if ("interstitial".equals(data)) {
                if (openReward) {
                    return false;
                }
                AdManager.getAdManager().hideSplashAd();
                AdManager.getAdManager().hideBannerAd();
                AdManager.getAdManager().hideNativeAd();
                return true;
            } else if ("splash".equals(data)) {
                if (openReward) {
                    return false;
                }

                if (openInterstitial) {
                    return false;
                }
                AdManager.getAdManager().hideBannerAd();
                AdManager.getAdManager().hideNativeAd();
                return true;
            } else if ("native".equals(data)) {
                if (openReward) {
                    return false;
                }

                if (openInterstitial) {
                    return false;
                }

                if (openSplash) {
                    return false;
                }
                AdManager.getAdManager().hideBannerAd();
                return true;
            } else if ("banner".equals(data)) {
                if (openReward) {
                    return false;
                }

                if (openInterstitial) {
                    return false;
                }

                if (openSplash) {
                    return false;
                }

                if (openNative) {
                    return false;
                }
            }

            return true;
    }

    /**
     * 获取谷歌广告ID
     */
    public void getGaid() {
        // Uses the cached ID from the GaidValue preferences when there is one and sets mAccId,
        // userId and the AppLovin identifier at once. Otherwise a single-thread executor fetches
        // the ID off the main thread, strips hyphens (ab-12-cd becomes ab12cd) and copies it into
        // the same fields. Any failure is printed and leaves mAdID empty, so LoginPollTask gives
        // up after ten tries.
        mAdID = getSharedPreferences("GaidValue", MODE_PRIVATE).getString("userId", "");
        Log.w(TAG, "richId:" + mAdID);
            if(TextUtils.isEmpty(mAdID)){
                Executors.newSingleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mAdID = GoogleadidUtils.getGoogleAdId(getApplicationContext()).replaceAll("-", "").trim();
                            Log.d(TAG, "GAID:" + GoogleadidUtils.getGoogleAdId(getApplicationContext()));
                            mAccId = mAdID;
                            userId = mAdID;

                            //设置Applovin的Gaid
                            AppLovinSdk.getInstance(mActivity).setUserIdentifier(mAdID);

                            // commit writes synchronously on this background thread, so the cached
                            // ID is stored before JS is told.
                            getSharedPreferences("GaidValue", MODE_PRIVATE).edit().putString("userId", mAdID).commit();
                            // handler belongs to the main thread, so callTsGaid is queued from
                            // there 500 ms later rather than from the executor thread.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    callTsGaid(mAdID);
                                }
                            }, 500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else{
                mAccId = mAdID;
                userId = mAdID;
                AppLovinSdk.getInstance(mActivity).setUserIdentifier(mAdID);
            }
    }

    /**
     * Filled by methodOnSupport from the reflected SDK callback or by onResult with code 33. It
     * stays empty when neither delivers, and every login and device payload sends its current
     * value.
     */
    private static String oaid = "";

    /**
     * Reaches the identifier SDK only by reflection: a proxy for its listener interface goes to
     * MdidSdkHelper.InitSdk. The returned integer is compared with the ErrorCode constants only to
     * log which failure happened, along with the call's duration. The ID itself arrives later in
     * methodOnSupport. When the classes are missing, ClassNotFoundException lands in the catch and
     * oaid keeps its value.
     */
    public void getOAID(){
        try{
            Class<?> OnIds= Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            Object o = Proxy.newProxyInstance(OnIds.getClassLoader(), new Class[]{OnIds}, new methodOnSupport());
            long startMillis = System.currentTimeMillis();
            Class<?> mdidMsgClz = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Method mdidInitSdkMthd = mdidMsgClz.getMethod("InitSdk", Context.class, boolean.class, OnIds);
            int idSupplierId = (Integer) mdidInitSdkMthd.invoke(null, this, true, o);

            long endMillis = System.currentTimeMillis();
            long consumeTime = endMillis - startMillis;
            Class<?> idErrMsgClz = Class.forName("com.bun.miitmdid.core.ErrorCode");
            Field field1 = idErrMsgClz.getField("INIT_ERROR_DEVICE_NOSUPPORT");
            // Each match logs one reason; a value matching none of them is only printed together
            // with the timing below.
            if (idSupplierId == (int) field1.get(null)) {
                Log.e(TAG, "不支持的设备");
            }
            Field field2 = idErrMsgClz.getField("INIT_ERROR_LOAD_CONFIGFILE");
            if (idSupplierId == (int) field2.get(null)) {
                Log.e(TAG, "加载配置文件失败");
            }
            Field field3 = idErrMsgClz.getField("INIT_ERROR_MANUFACTURER_NOSUPPORT");
            if (idSupplierId == (int) field3.get(null)) {
                Log.e(TAG, "不支持的设备厂商");
            }
            Field field4 = idErrMsgClz.getField("INIT_ERROR_RESULT_DELAY");
            if (idSupplierId == (int) field4.get(null)) {
                Log.e(TAG, "数据异步返回");
            }
            Field field5 = idErrMsgClz.getField("INIT_HELPER_CALL_ERROR");
            if (idSupplierId == (int) field5.get(null)) {
                Log.e(TAG, "反射调用失败");
            }
            Log.d(TAG, "consume time:" + consumeTime + "ms");
            Log.d(TAG, "return value: " + idSupplierId);
        }catch (Exception ex){
            ex.printStackTrace();
            Log.e(TAG,"" + ex.getMessage());
        }
    }

    /**
     * 判断是否存在类
     * @param classFullPath 完整路径
     * @return
     */
    private boolean isExistClass(String classFullPath) {
        // Reports whether a class can be loaded by name, logging when it cannot.
        try {
            Class.forName(classFullPath);
            return true;
        } catch (ClassNotFoundException e) {
            Log.d(TAG, classFullPath + " is not exist");
            return false;
        }
    }

    /**
     * Ignores a null intent; otherwise BrandSafetyUtils inspects it before startActivity. Every
     * activity launch in this class goes through here.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch goes to DetectTouchUtils before normal dispatch; the return value comes only
        // from the superclass.
        DetectTouchUtils.activityOnTouch("org.coco2dx", event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Handles every method called on the listener proxy built in getOAID: it calls getOAID on the
     * second argument and stores the string in oaid. It always returns null. Fewer than two
     * arguments or a missing getOAID method end in the catch, which logs the message.
     */
    public class methodOnSupport implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            try {
                oaid = (String) args[1].getClass().getMethod("getOAID").invoke(args[1]);
                Log.d(TAG, "OnSupport: oaid:" + oaid);
            } catch (Exception er) {
                Log.e(TAG,er.getMessage());
            }
            return null;
        }

    }

}
