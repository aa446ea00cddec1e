/** Stand-in for Play Core's app update info (stubs/, see README): no update. */
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final String packageName;
    private final int versionCode;

    AppUpdateInfo(String packageName, int versionCode) {
        this.packageName = packageName;
        this.versionCode = versionCode;
    }

    public String a() {
        return packageName;
    }

    public int b() {
        return versionCode;
    }

    /** 1: no update available. */
    public int e() {
        return 1;
    }

    public boolean isUpdateTypeAllowed(int updateType) {
        return false;
    }
}
