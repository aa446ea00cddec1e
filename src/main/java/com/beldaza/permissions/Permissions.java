/*
 * A builder collects permission names. request then either answers at once or adds a
 * RequestFragment carrying the missing names and the callback. The fragment asks the system in
 * onCreate, reports in onRequestPermissionsResult, then removes itself.
 */
package com.beldaza.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission request: Permissions.with(activity).permission(p).request(callback).
 * Permissions already held are reported at once; the others are asked of the system through a
 * headless fragment that receives the answer.
 */
public class Permissions {

    private static final String FRAGMENT_TAG = "permissions";
    private final Activity activity;
    /**
     * Kept in call order; duplicates are not removed.
     */
    private final List<String> permissions = new ArrayList<>();

    private Permissions(Activity activity) {
        this.activity = activity;
    }

    public static Permissions with(Activity activity) {
        return new Permissions(activity);
    }

    public Permissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public void request(PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Also taken for an empty list. onGranted gets the full list, already-held names included,
        // with all set to true.
        if (missing.isEmpty()) {
            callback.onGranted(permissions, true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        // The fields are set before the fragment is added because its onCreate reads them straight
        // away.
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callback = callback;
        // commitAllowingStateLoss lets this run even after the activity has saved its state, where
        // commit would throw.
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
            }
            if (!granted.isEmpty()) {
                // all is true only when nothing was denied. An empty answer calls neither method.
                callback.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                // never stays true only if no denied permission still shows a rationale. For
                // example, one permission denied for good plus one plainly denied gives false.
                boolean never = true;
                for (String permission : denied) {
                    never &= !shouldShowRequestPermissionRationale(permission);
                }
                callback.onDenied(denied, never);
            }
            // Removing itself means the next request adds a fresh fragment under the same tag.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
