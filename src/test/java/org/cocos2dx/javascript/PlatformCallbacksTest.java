/*
 * Passes the platform's JSON callbacks to AppActivity and checks how later reports change. It
 * checks the account id in tracking uploads, the oaid in the version answer, that exit finishes
 * the activity, and the escaping of an oaid that holds a quote and a newline.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The platform's callbacks change the user the app reports; they have a JVM of their own. */
@RunWith(RobolectricTestRunner.class)
public class PlatformCallbacksTest {

    /**
     * Takes the JSON after the first "data=" in the request recorded for the event; without
     * "data=", indexOf gives -1, parsing starts at index 4, and the JSONObject constructor throws.
     */
    private static JSONObject reported(String event) throws Exception {
        AppActivity.trackingPoint(event, "role_1");
        String request = App.request(event);
        return new JSONObject(request.substring(request.indexOf("data=") + "data=".length()));
    }

    @Test
    public void accountChangeLogoutOaidAndExit() throws Exception {
        AppActivity activity = App.launch();
        activity.onChangeAccountResult("{\"UserId\":\"u_88\",\"SessionId\":\"s_1\",\"Ext\":{\"status\":\"12\"}}");
        App.run(200);
        assertEquals("u_88", reported("switched").getString("act_account_id"));

        activity.onLogoutResult("{}");
        App.run(200);
        assertEquals("unknown", reported("logged_out").getString("act_account_id"));

        activity.onResult("{\"code\":33,\"msg\":{\"oaid\":\"oa_7\"}}");
        // from marks where the script stood before getAppInfo, and App.answer is given that
        // position.
        int from = App.script().size();
        AppActivity.getAppInfo("");
        assertEquals("oa_7", new JSONObject(App.answer("version", from)).getString("oaid"));

        activity.onExitAppResult();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quotesAndNewlinesAreEscapedInTheAnswers() {
        AppActivity activity = App.launch();
        activity.onResult("{\"code\":33,\"msg\":{\"oaid\":\"it's\\nnew\"}}");
        int from = App.script().size();
        AppActivity.getAppInfo("");
        App.answer("version", from);
        String line = App.script().get(App.names().lastIndexOf("version"));
        // The oaid, it's plus a newline, must read it\'s\\nnew in the line: the quote gains a
        // backslash, and the newline's JSON escape has its backslash doubled.
        assertTrue(line, line.contains("\"oaid\":\"it\\'s\\\\nnew\""));
    }
}
