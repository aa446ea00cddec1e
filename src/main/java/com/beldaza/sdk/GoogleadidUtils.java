/*
 * Wraps the Play services advertising-id lookup. Any failure, such as Play services being absent,
 * reaches the caller as an exception.
 */
package com.beldaza.sdk;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class GoogleadidUtils {

    /**
     * The device's advertising id from Google Play services. Blocks: call it off the main thread.
     */
    public static String getGoogleAdId(Context context) throws Exception {
        return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }
}
