/*
 * Loads key/value settings from the config.properties asset when the process starts and serves
 * them by key, with "" for anything absent. It also keeps the activity and listener given to
 * initSdk. Init and login answer that listener at once with a {"code","msg"} JSON string, so
 * initSdk must run before login. uploadErrorData parses a query string into form fields and posts
 * them to ErrorReportUrl on the shared pool. getInstance returns null until onCreate has run.
 */
package com.beldaza;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.beldaza.plugin.PluginHelper;
import com.beldaza.utils.HttpUtils;
import com.beldaza.utils.ThreadPoolManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The app's platform layer: reads the app config asset and reports the platform's results to the
 * activity's ZqgameSdkListener.
 */
public class MainApplication extends Application {

    private static final String TAG = "MainApplication";
    private static final String CONFIG_ASSET = "config.properties";

    private static MainApplication instance;
    private final Properties properties = new Properties();
    private Activity activity;
    private ZqgameSdkListener listener;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before loading, so getInstance works even when the asset is missing.
        instance = this;
        try (InputStream in = getAssets().open(CONFIG_ASSET)) {
            properties.load(in);
        } catch (IOException e) {
            // On a missing or unreadable asset the properties stay empty and every lookup answers
            // "".
            Log.e(TAG, "no config asset " + CONFIG_ASSET, e);
        }
    }

    /**
     * The config value of key, or "" when the config has none.
     */
    public String getPropertiesByKey(String key) {
        return properties.getProperty(key, "");
    }

    public String getPlatformId() {
        return getPropertiesByKey("PlatformId");
    }

    public String getServerAppId() {
        return getPropertiesByKey("SAppId");
    }

    public boolean getIsAntiAddiction() {
        // parseBoolean ignores case: "TRUE" gives true, while "", "1" or "yes" give false.
        return Boolean.parseBoolean(getPropertiesByKey("IsAntiAddiction"));
    }

    public void initSdk(Activity activity, ZqgameSdkListener listener) {
        this.activity = activity;
        this.listener = listener;
        listener.onInitComplete(result(1, "init success"));
    }

    public void login() {
        // Throws NullPointerException if initSdk has not stored a listener yet.
        listener.onLoginResult(result(1, "login"));
    }

    private static String result(int code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // result(1, "init success") gives {"code":1,"msg":"init success"}.
        return json.toString();
    }

    /**
     * Sends query ("k=v&k=v", values URL-encoded) to the config's ErrorReportUrl off the main
     * thread; callback runs on that thread once the server has taken it.
     */
    public void uploadErrorData(String query, PluginHelper.Callback callback) {
        String url = getPropertiesByKey("ErrorReportUrl");
        Map<String, String> params = new LinkedHashMap<>();
        // Example: "a=1&b=x%20y&=z&c" gives {a=1, b=x y}. "=z" is dropped because its key is empty
        // (eq is 0), and "c" because it has no '=' (eq is -1). A repeated key keeps its first
        // position but takes its last value.
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
            }
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // HttpUtils encodes the decoded values again. A failed post or an error status
                    // skips the callback and is only logged.
                    HttpUtils.request(url, params);
                    if (callback != null) {
                        callback.callback();
                    }
                } catch (IOException e) {
                    Log.e(TAG, "uploadErrorData failed: " + e.getMessage());
                }
            }
        });
    }

    // This app shows no tool bar and no platform hook acts on the activity's lifecycle, so these
    // only keep the calls that AppActivity forwards.
    public void destroyToolBar() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
