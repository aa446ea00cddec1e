/*
 * Drives the rewarded video into its error answers and checks the errCode of each "ad" answer in
 * order. With an empty rewarded unit id, two load calls give -1800, -1500 and -2000, and a third
 * ends with -1000. After AdManager is destroyed and the app relaunched, a load reaches ad_start
 * again. Showing with nothing loaded gives -3000 and an error upload that names the rewarded unit.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldaza.h5.AdConfig;
import com.beldaza.h5.AdListener;
import com.beldaza.h5.AdManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The rewarded video's error answers; a load failure stays with the app, so they have a JVM of their own. */
@RunWith(RobolectricTestRunner.class)
public class RewardedErrorsTest {

    /**
     * Walks the names in script order and reads the answer at each "ad" position, so codes come
     * out oldest first; getString throws JSONException for an "ad" answer without errCode.
     */
    private static List<String> errCodes() throws Exception {
        List<String> codes = new ArrayList<>();
        List<String> names = App.names();
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).equals("ad")) {
                codes.add(new JSONObject(App.answer("ad", i)).getString("errCode"));
            }
        }
        return codes;
    }

    @Test
    public void notReadyLoadingThenFailedToLoad() throws Exception {
        AppActivity activity = App.launch();
        // A rewarded unit id left empty in the config: AdManager built again as onCreate builds it.
        AdConfig.GroMoreRewrdVideoAdUnitId = "";
        // adListener is private, so reflection fetches the activity's own listener for the rebuilt
        // AdManager.
        Field listener = AppActivity.class.getDeclaredField("adListener");
        listener.setAccessible(true);
        AdManager.getAdManager().initAdSdk(activity, (AdListener) listener.get(activity));

        AppActivity.loadRewardAd("");
        AppActivity.loadRewardAd("");
        App.run(300);
        List<String> codes = errCodes();
        assertEquals(List.of("-1800", "-1500", "-2000"), codes.subList(0, 3));

        AppActivity.loadRewardAd("");
        App.run(300);
        codes = errCodes();
        assertEquals("-1000", codes.get(codes.size() - 1));

        // The app comes back with its unit id and the ad loads: it shows again.
        AdManager.getAdManager().onDestroy(activity);
        App.launch();
        App.run(300);
        int from = App.script().size();
        AppActivity.loadRewardAd("");
        App.answer("ad_start", from);
    }

    @Test
    public void failingToShowAnswers3000AndUploadsTheError() throws Exception {
        App.launch();
        AdManager.getAdManager().showRewardAd("");
        AdManager.getAdManager().showRewardAd("");
        App.run(300);
        assertTrue(errCodes().contains("-3000"));
        String upload = App.request("ad_errorcode");
        assertTrue(upload.startsWith("/error "));
        assertTrue(upload.contains("ad_unitid=rf_reward_unit"));
    }
}
