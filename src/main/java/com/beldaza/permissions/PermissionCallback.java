/*
 * Receives the outcome of a Permissions request. A mixed answer calls onGranted for the granted
 * names first, then onDenied for the rest.
 */
package com.beldaza.permissions;

import androidx.annotation.NonNull;

import java.util.List;

public interface PermissionCallback {

    /**
     * @param all whether every requested permission was granted
     */
    void onGranted(@NonNull List<String> permissions, boolean all);

    /**
     * @param never whether the user has refused them for good (the system will not ask again)
     */
    void onDenied(@NonNull List<String> permissions, boolean never);
}
