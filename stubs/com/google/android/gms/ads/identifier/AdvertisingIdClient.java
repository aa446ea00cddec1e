/**
 * Stand-in for Google's advertising id client (stubs/, see README): one random id per install; only a
 * test's own call makes Google Play services unavailable, and then it throws IOException.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    private static boolean playServicesAvailable = true;

    /** For tests only: whether the device has Google Play services (the default: it has). */
    public static void setPlayServicesAvailable(boolean available) {
        playServicesAvailable = available;
    }

    /**
     * No main-thread check here; Play services throws IllegalStateException there.
     */
    public static synchronized Info getAdvertisingIdInfo(Context context) throws IOException {
        if (!playServicesAvailable) {
            // Play services throws GooglePlayServicesNotAvailableException instead.
            throw new IOException("Google Play services not available");
        }
        SharedPreferences prefs = context.getSharedPreferences("adid_standin", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).commit();
        }
        return new Info(id);
    }

    public static class Info {
        private final String id;

        private Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
