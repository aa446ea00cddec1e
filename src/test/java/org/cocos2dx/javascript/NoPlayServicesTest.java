/*
 * Runs a login while every advertising id lookup fails, then checks the answer's timing and
 * content: none after 3 s, then a cancel with an empty uid, the toast, and never a gaid answer.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login on a device without Google Play services; the app keeps its advertising id, so a JVM of its own. */
@RunWith(RobolectricTestRunner.class)
public class NoPlayServicesTest {

    @Test
    public void loginAnswersCancelAfterThePolls() throws Exception {
        // Set before the launch so that the polling fails from the very start.
        AdvertisingIdClient.setPlayServicesAvailable(false);
        App.launch();
        // Over ten seconds pass first, with the attribution polled for an advertising id all along.
        Thread.sleep(11000);
        AppActivity.login("");
        // The login polls run on a timer, a second apart in real time: the answer waits for all ten.
        App.run(3000);
        // 3 s covers at most three or four of the ten one-second polls, so the answer cannot exist
        // yet.
        assertFalse(App.names().contains("login"));
        // 3 s plus 9 s passes the ten seconds the polls need.
        App.run(9000);
        JSONObject login = new JSONObject(App.answer("login", 0));
        assertEquals("cancel", login.getString("msg"));
        assertEquals("", login.getString("uid"));
        assertEquals("The Device did't support google play service", ShadowToast.getTextOfLatestToast());
        assertFalse(App.names().contains("gaid"));
    }
}
