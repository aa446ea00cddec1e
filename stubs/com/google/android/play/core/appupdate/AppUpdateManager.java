/**
 * Stand-in for Play Core's app update manager (stubs/, see README): by default the store has no newer
 * version; only a test's own call to setStoreVersionCode puts one there.
 */
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

import java.util.HashSet;
import java.util.Set;

public class AppUpdateManager {
    private static int storeVersionCode;
    private final Context context;
    private final Set<InstallStateUpdatedListener> listeners = new HashSet<>();

    AppUpdateManager(Context context) {
        this.context = context;
    }

    /** For tests only: the version code on the store (0, the default: none newer than the installed one). */
    public static void setStoreVersionCode(int versionCode) {
        storeVersionCode = versionCode;
    }

    public void b(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void d(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Answers at once from the installed version code and the store code set by a test; Play Core
     * asks the Play Store.
     */
    public Task<AppUpdateInfo> getAppUpdateInfo() {
        String packageName = context.getPackageName();
        try {
            long versionCode = context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
            return new Task<>(storeVersionCode > versionCode
                    ? new AppUpdateInfo(packageName, storeVersionCode, 2)
                    : new AppUpdateInfo(packageName, (int) versionCode, 1));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (!info.isUpdateTypeAllowed(updateType)) {
            return false;
        }
        // A plain store-page intent here, where Play Core runs its own in-app update flow.
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + info.a())),
                requestCode);
        return true;
    }
}
