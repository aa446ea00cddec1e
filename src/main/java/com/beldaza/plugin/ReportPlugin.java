/*
 * Eager singleton that posts event JSON through HttpUtils. Failures are logged, never thrown.
 */
package com.beldaza.plugin;

import android.util.Log;

import com.beldaza.MainApplication;
import com.beldaza.utils.HttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the game's event reports to the config's ReportUrl.
 */
public class ReportPlugin {

    private static final String TAG = "ReportPlugin";
    private static final ReportPlugin instance = new ReportPlugin();

    public static ReportPlugin getInstance() {
        return instance;
    }

    /**
     * Posts the event JSON as the form field "data". Blocks: call it off the main thread.
     */
    public void report(String json) {
        Map<String, String> params = new HashMap<>();
        params.put("data", json);
        try {
            // Needs MainApplication.onCreate to have run. An empty ReportUrl makes new URL throw a
            // MalformedURLException, an IOException caught below.
            String body = HttpUtils.request(MainApplication.getInstance().getPropertiesByKey("ReportUrl"), params);
            // The server's reply is only logged.
            Log.d(TAG, "report: " + body);
        } catch (IOException e) {
            Log.e(TAG, "report failed: " + e.getMessage());
        }
    }
}
