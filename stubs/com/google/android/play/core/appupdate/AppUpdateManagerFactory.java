/** Stand-in for Play Core's app update manager factory (stubs/, see README). */
package com.google.android.play.core.appupdate;

import android.content.Context;

/**
 * Returns a new stub AppUpdateManager directly from the context.
 */
public class AppUpdateManagerFactory {
    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager(context);
    }
}
