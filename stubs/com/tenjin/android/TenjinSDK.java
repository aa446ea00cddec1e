/** Stand-in for the Tenjin SDK (stubs/, see README): no attribution network. */
package com.tenjin.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TenjinSDK {
    public enum AppStoreType {
        googleplay
    }

    private static TenjinSDK instance;

    private final Context context;
    private boolean connected;
    private boolean firstSession;

    private TenjinSDK(Context context) {
        this.context = context;
    }

    /**
     * The API key is ignored here.
     */
    public static synchronized TenjinSDK getInstance(Context context, String apiKey) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TenjinSDK(context.getApplicationContext());
        }
        return instance;
    }

    public void setAppStore(AppStoreType appStore) {
    }

    public void connect() {
        // First session is a locally saved flag, and nothing is sent to Tenjin.
        SharedPreferences prefs = context.getSharedPreferences("tenjin_standin", Context.MODE_PRIVATE);
        firstSession = !prefs.getBoolean("connected", false);
        prefs.edit().putBoolean("connected", true).commit();
        connected = true;
    }

    public void getAttributionInfo(AttributionInfoCallback callback) {
        // The data holds only the advertising id, and only after connect.
        Map<String, String> data = new HashMap<>();
        if (connected) {
            try {
                data.put("advertising_id", AdvertisingIdClient.getAdvertisingIdInfo(context).getId());
            } catch (IOException e) {
                Log.w("TenjinSDK", "no advertising id", e);
            }
        }
        callback.onSuccess(data);
    }

    public void getDeeplink(DeeplinkCallback callback) {
        callback.onSuccess(false, firstSession, new HashMap<>());
    }
}
