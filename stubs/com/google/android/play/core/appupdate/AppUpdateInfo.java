/** Stand-in for Play Core's app update info (stubs/, see README): whether the store has a newer version. */
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final String packageName;
    private final int versionCode;
    private final int updateAvailability;

    AppUpdateInfo(String packageName, int versionCode, int updateAvailability) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.updateAvailability = updateAvailability;
    }

    public String a() {
        return packageName;
    }

    /** The version code on the store. */
    public int b() {
        return versionCode;
    }

    /** 1: no update available; 2: update available. */
    public int e() {
        return updateAvailability;
    }

    /** Both update types (0: flexible, 1: immediate) are allowed when an update is available. */
    public boolean isUpdateTypeAllowed(int updateType) {
        return updateAvailability == 2;
    }
}
