/*
 * Calls the native, icon and video-interstitial bridge methods, with a splash request before and
 * after the video interstitial. It then checks AdManager's log for the native and splash loads and
 * for only one splash show.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** Native, splash, video-interstitial and icon calls; a video interstitial stays open, so a JVM of their own. */
@RunWith(RobolectricTestRunner.class)
public class OtherAdKindsTest {

    @Test
    public void otherAdCallsRunTheirGatesAndReachAdManager() {
        App.launch();
        AppActivity.loadNativeAd("true");
        AppActivity.AppReback_TimeOut("");
        AppActivity.loadIconGameAd("true");
        AppActivity.loadIconWithdrawalAd("true");
        AppActivity.loadVideoInterstitialAd("true");
        AppActivity.AppReback_TimeOut("");
        App.run(300);
        List<String> adManager = App.logs("AdManager");
        // The whole log list is the failure message, which shows what arrived instead.
        assertTrue(adManager.toString(), adManager.contains("loadNativeAd"));
        // There are two AppReback_TimeOut calls but only one showSplashAd; the other call is
        // expected to leave only the AppActivity log line checked below.
        assertEquals(1, Collections.frequency(adManager, "showSplashAd"));
        assertTrue(adManager.contains("loadSplashAd"));
        assertTrue(App.logs("AppActivity").contains("拒绝打开开屏"));
    }
}
