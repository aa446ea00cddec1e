/** Stand-in for Firebase Dynamic Links (stubs/, see README): an intent's data is its link. */
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks instance = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return instance;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri link = intent.getData();
        // The click time is when this is called, not when the link was clicked.
        PendingDynamicLinkData data = link == null ? null : new PendingDynamicLinkData(link, System.currentTimeMillis());
        return new Task<>(data, null);
    }

    public DynamicLinkBuilder createDynamicLink() {
        return new DynamicLinkBuilder();
    }
}
