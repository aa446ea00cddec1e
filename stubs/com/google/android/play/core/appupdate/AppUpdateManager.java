/** Stand-in for Play Core's app update manager (stubs/, see README): never an update. */
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;

import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

import java.util.HashSet;
import java.util.Set;

public class AppUpdateManager {
    private final Context context;
    private final Set<InstallStateUpdatedListener> listeners = new HashSet<>();

    AppUpdateManager(Context context) {
        this.context = context;
    }

    public void b(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void d(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        String packageName = context.getPackageName();
        try {
            long versionCode = context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
            return new Task<>(new AppUpdateInfo(packageName, (int) versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        return false;
    }
}
