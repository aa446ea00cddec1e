/*
 * Robolectric tests that launch the app as the launcher would, then call AppActivity's static
 * entry points as the game script does. They check what comes back: script lines read through
 * App.answer, logs, the clipboard, toasts, started intents and report-server requests. Ad and
 * update behaviour is steered through static switches on the library classes. Each test resets
 * them in finally so later tests see the defaults.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.beldaza.ProtocolWebViewActivity;
import com.beldaza.h5.AdConfig;
import com.beldaza.h5.AdManager;
import com.google.android.play.core.appupdate.AppUpdateManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** One test a job of the app, through AppActivity as the manifest starts it and the script calls it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    private ClipboardManager clipboard;

    @Before
    public void setUp() {
        // The application's clipboard service, fetched again before each test.
        clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static Intent nextStarted() {
        // Pops the next activity start the application recorded; null when there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static boolean hasBanner(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only direct children of the content frame are checked, so a MaxAdView nested deeper is
        // not found.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof MaxAdView) {
                return true;
            }
        }
        return false;
    }

    private static int logged(String tag, String... parts) {
        int count = 0;
        for (String message : App.logs(tag)) {
            // Counts the messages that contain every part. For example,
            // logged("FirebaseAnalytics", "ad_impression", "ad_format=interstitial") matches only
            // interstitial impressions.
            if (Arrays.stream(parts).allMatch(message::contains)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void startReadsTheConfigLoadsTheAdsAndKeepsTheGaid() throws Exception {
        AppActivity activity = App.launch();
        String gaid = App.answer("gaid", 0);
        assertEquals(32, gaid.length());
        assertEquals(gaid, activity.getSharedPreferences("GaidValue", Context.MODE_PRIVATE).getString("userId", ""));
        // The reward unit comes from the config, both ad kinds are loaded by the end of launch,
        // and init is logged exactly once.
        assertEquals("rf_reward_unit", AdConfig.GroMoreRewrdVideoAdUnitId);
        assertTrue(AdManager.getAdManager().isRewardReady());
        assertTrue(AdManager.getAdManager().isInterstitialReady());
        assertEquals(1, logged("AppActivity", "onInitComplete1:1"));
    }

    @Test
    public void permissionStepReportsGrantedAtOnceOrTheSystemsDenial() {
        // The test stores SP_H5_PROTOCOL_KEY as 1 before launching, then expects the permission
        // fragment to exist under the Permissions tag.
        RuntimeEnvironment.getApplication().getSharedPreferences("protocol_h5_sp", Context.MODE_PRIVATE)
                .edit().putInt("SP_H5_PROTOCOL_KEY", 1).commit();
        AppActivity asked = App.launch();
        Fragment request = asked.getFragmentManager().findFragmentByTag("permissions");
        // The fragment is answered directly. With one denied permission and no rationale to show,
        // never is true and the permanent-denial message is logged once.
        request.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(1, logged("AppActivity", "被永久拒绝授权"));

        // Once the permission is held, request finds nothing missing and reports success at once,
        // with no fragment.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        App.launch();
        assertEquals(1, logged("AppActivity", "获取权限成功"));
    }

    @Test
    public void loginAnswersTheGaidAsUid() throws Exception {
        App.launch();
        String gaid = App.answer("gaid", 0);
        // The login answer carries the gaid as uid, together with the version name and msg.
        AppActivity.login("");
        JSONObject login = new JSONObject(App.answer("login", 0));
        assertEquals(gaid, login.getString("uid"));
        assertEquals("1.0.0", login.getString("versionName"));
        assertEquals("success", login.getString("msg"));
    }

    @Test
    public void rewardedVideoAnswersStartEndRewardThenOneAd() throws Exception {
        App.launch();
        AppActivity.loadRewardAd("");
        // Waits for the single ad answer, then runs 1 s more so that late events would also be
        // recorded.
        JSONObject ad = new JSONObject(App.answer("ad", 0));
        App.run(1000);
        List<String> names = App.names();
        // retainAll keeps only the ad event names but preserves their order, which must be start,
        // end, reward, then ad.
        names.retainAll(Arrays.asList("ad_start", "ad_end", "ad_reward", "ad"));
        assertEquals(Arrays.asList("ad_start", "ad_end", "ad_reward", "ad"), names);
        assertEquals("rf_reward_unit", ad.getString("name"));
        assertTrue(ad.getBoolean("status"));
        // A displayed reward also sends an ad_display report to the report server's /report path.
        assertTrue(App.request("ad_display").startsWith("/report "));

        // Closed before the reward: the game still hears the close.
        MaxRewardedAd.setClosedBeforeReward(true);
        // The finally block resets the static switch so other tests see the normal flow.
        try {
            int from = App.script().size();
            AppActivity.loadRewardAd("");
            App.answer("ad", from);
            // Only lines after from count, which leaves out the first video's events. Without a
            // reward, only ad_start and ad reach the script.
            names = App.names().subList(from, App.names().size());
            names.retainAll(Arrays.asList("ad_start", "ad_end", "ad_reward", "ad"));
            assertEquals(Arrays.asList("ad_start", "ad"), names);
        } finally {
            MaxRewardedAd.setClosedBeforeReward(false);
        }
    }

    @Test
    public void interstitialShowsAtOnceOrWhenLoaded() {
        App.launch();
        AppActivity.loadInterstitialAd("true");
        // Two back-to-back requests must each end in one logged interstitial impression by the end
        // of the 1 s run.
        AppActivity.loadInterstitialAd("true");
        App.run(1000);
        assertEquals(2, logged("FirebaseAnalytics", "ad_impression", "ad_format=interstitial"));
    }

    @Test
    public void bannerIsAddedToTheContentFrameAndRemoved() {
        AppActivity activity = App.launch();
        // "true" adds the banner to the content frame and "false" removes it, each within 300 ms.
        AppActivity.loadBannerAd("true");
        App.run(300);
        assertTrue(hasBanner(activity));
        AppActivity.loadBannerAd("false");
        App.run(300);
        assertFalse(hasBanner(activity));
    }

    @Test
    public void bannerIsRefusedWhileARewardOrAnInterstitialIsOpenAndAllowedOnceClosed() {
        AppActivity activity = App.launch();
        AppActivity.loadRewardAd("");
        // Asked while the rewarded video is open, the banner is refused and not queued, so it is
        // still absent after the run.
        AppActivity.loadBannerAd("true");
        App.run(1000);
        assertFalse(hasBanner(activity));
        AppActivity.loadInterstitialAd("true");
        AppActivity.loadBannerAd("true");
        App.run(1000);
        assertFalse(hasBanner(activity));
        // Once the interstitial is closed, a fresh request is granted.
        AppActivity.loadBannerAd("true");
        App.run(300);
        assertTrue(hasBanner(activity));
    }

    @Test
    public void appInfoAnswersVersionAndGaid() throws Exception {
        App.launch();
        String gaid = App.answer("gaid", 0);
        int from = App.script().size();
        // getAppInfo answers a version object with versionName, adCode and the reward unit id, and
        // repeats the gaid answer.
        AppActivity.getAppInfo("");
        JSONObject info = new JSONObject(App.answer("version", from));
        assertEquals("1.0.0", info.getString("versionName"));
        assertEquals("gp_rf_001", info.getString("adCode"));
        assertEquals("rf_reward_unit", info.getString("gromore_unit_id"));
        assertEquals(gaid, App.answer("gaid", from));
    }

    @Test
    public void trackingPointReportsTheEventWithIpAndAdCode() throws Exception {
        App.launch();
        // The stored IP and ad code end up in the tracked event, together with act_game_id.
        AppActivity.setIp("192.0.2.7");
        AppActivity.setAdCode("cps_0815");
        AppActivity.trackingPoint("level_up", "role_7");
        String request = App.request("level_up");
        // The recorded request starts with the path and "data=", and the rest parses as the event
        // JSON.
        assertTrue(request.startsWith("/report data="));
        JSONObject event = new JSONObject(request.substring("/report data=".length()));
        assertEquals("level_up", event.getString("act_event"));
        assertEquals("role_7", event.getString("act_role_id"));
        assertEquals("cps_0815", event.getString("act_adcode"));
        assertEquals("192.0.2.7", event.getString("act_local_ip"));
        assertEquals("10086", event.getString("act_game_id"));
    }

    @Test
    public void shareCopyPosterAndInviteLink() throws Exception {
        AppActivity activity = App.launch();
        AppActivity.shareToApp("come and play");
        // shareToApp wraps a text share in a chooser intent.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("come and play", share.getStringExtra(Intent.EXTRA_TEXT));

        AppActivity.copyStr("code 42");
        assertEquals("code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // shareType 3 copies h5Url to the clipboard and toasts the copy message.
        AppActivity.shareImgToWechat("{\"shareType\":3,\"h5Url\":\"https://rf.example/h5?playid=9\"}");
        App.run(200);
        assertEquals("https://rf.example/h5?playid=9", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // An 8x8 PNG file serves as the page image, passed by its file URI.
        File qrcode = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(qrcode)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File poster = new File("/sdcard/DCIM/Camera/fklzc_share_qrcode.jpg");
        // Deleting the file first means the later isFile check can pass only if this run wrote the
        // poster.
        poster.delete();
        AppActivity.shareImgToWechat("{\"shareType\":2,\"pageUrl\":\"" + qrcode.toURI() + "\"}");
        // The pool thread tells the album, then shows the toast, after it has written the poster.
        for (int i = 0; i < 100 && !"保存成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            App.step();
        }
        // The loop allows at most 100 steps, about 10 s of looper time.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The album was told through a broadcast, and the saved JPEG keeps the 8x8 size of the
        // page image.
        assertFalse(shadowOf(activity).getBroadcastIntents().isEmpty());
        assertTrue("no poster saved", poster.isFile());
        Bitmap saved = BitmapFactory.decodeFile(poster.getPath());
        assertEquals(8, saved.getWidth());
        assertEquals(8, saved.getHeight());

        int from = App.script().size();
        AppActivity.createDynamicLink("");
        JSONObject link = new JSONObject(App.answer("link", from));
        // createDynamicLink answers a successful link under the share host.
        assertTrue(link.getBoolean("status"));
        assertTrue(link.getString("sharelink").startsWith("https://share.example/"));
    }

    @Test
    public void concealMsgShowsThePrivacyPage() throws Exception {
        App.launch();
        AppActivity.concealMsg("");
        App.run(200);
        // concealMsg starts ProtocolWebViewActivity. Launching that intent shows the WebView as
        // the only content child, loading the privacy page in portrait, so the intent carried both
        // the URL and the orientation extra.
        Intent intent = nextStarted();
        assertEquals(ProtocolWebViewActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = App.launch(intent);
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1:18765/privacy.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
    }

    @Test
    public void jumpToGooglePlayViewsTheStorePage() {
        App.launch();
        // jumpToGooglePlay views the store details page for the app's package id.
        AppActivity.jumpToGooglePlay("");
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.beldaza.h5", intent.getDataString());
    }

    @Test
    public void attributionIsAnsweredOnResumeAndRepeatedOnRequest() throws Exception {
        AppActivity activity = App.launch();
        App.answer("gaid", 0);
        // By then the attribution timers of earlier tests' activities have stopped.
        App.run(2500);
        // names has one entry per script line, so lastIndexOf gives the line of the latest
        // tenjininfo answer, which answer then reads.
        JSONObject attribution = new JSONObject(App.answer("tenjininfo", App.names().lastIndexOf("tenjininfo")));
        // advertising_id, with its hyphens removed, equals the stored gaid.
        assertEquals(activity.getSharedPreferences("GaidValue", Context.MODE_PRIVATE).getString("userId", ""),
                attribution.getString("advertising_id").replace("-", ""));
        int from = App.script().size();
        AppActivity.getTenjinInfo("");
        // A request repeats the same attribution JSON.
        assertEquals(attribution.toString(), new JSONObject(App.answer("tenjininfo", from)).toString());
    }

    @Test
    public void eventsAreLoggedToAnalytics() {
        App.launch();
        AppActivity.tenjenEventWithName("level_5");
        // tenjenEventWithName logs the event name to FirebaseAnalytics exactly once.
        assertEquals(1, logged("FirebaseAnalytics", "level_5"));
    }

    @Test
    public void launchLinkGivesTheInviteIdToTheScriptAndTheLogin() throws Exception {
        App.launch(App.launchIntent("https://rf.example/invite/777"));
        // The last path segment of the launch link, 777, is answered as shareid and then sent as
        // sharePlayerId with the login.
        assertEquals("777", new JSONObject(App.answer("shareid", 0)).getString("sharePlayerId"));
        AppActivity.login("");
        assertEquals("777", new JSONObject(App.answer("login", 0)).getString("sharePlayerId"));
    }

    @Test
    public void inviteIdComesFromACopiedLinkOrAPlayidExtraOrANewIntentsLink() throws Exception {
        // Three sources in turn: a copied link's playid query parameter, a playid extra, then a
        // new intent's link.
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", "https://rf.example/share?from=app&playid=4242"));
        App.launch();
        AppActivity.login("");
        assertEquals("4242", new JSONObject(App.answer("login", 0)).getString("sharePlayerId"));

        // Cleared so the copied link cannot supply the id for the later launches.
        clipboard.clearPrimaryClip();
        App.launch(App.launchIntent(null).putExtra("playid", "55"));
        int from = App.script().size();
        AppActivity.login("");
        assertEquals("55", new JSONObject(App.answer("login", from)).getString("sharePlayerId"));

        AppActivity activity = App.launch();
        // onNewIntent on a running activity replaces the id the next login sends.
        activity.onNewIntent(App.launchIntent("https://rf.example/invite/909"));
        App.run(200);
        from = App.script().size();
        AppActivity.login("");
        assertEquals("909", new JSONObject(App.answer("login", from)).getString("sharePlayerId"));
    }

    @Test
    public void newerVersionOnTheStoreStartsTheUpdateFlowAndItsFailureIsLogged() {
        App.launch();
        App.run(200);
        // With the default store version, no update flow is started.
        assertNull(nextStarted());

        AppUpdateManager.setStoreVersionCode(2);
        try {
            AppActivity activity = App.launch();
            App.run(200);
            ShadowActivity.IntentForResult flow = shadowOf(activity).getNextStartedActivityForResult();
            // A newer store version starts the update flow for a result with request code 2399.
            // Cancelling it logs the failure with result code 0 under UPDATE_STATUS.
            assertEquals(2399, flow.requestCode);
            shadowOf(activity).receiveResult(flow.intent, Activity.RESULT_CANCELED, null);
            assertEquals(Collections.singletonList("Update flow failed! Result code: 0"), App.logs("UPDATE_STATUS"));
        } finally {
            // Reset so later launches see no update.
            AppUpdateManager.setStoreVersionCode(0);
        }
    }
}
