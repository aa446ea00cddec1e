/** Stand-in for Firebase's received dynamic link (stubs/, see README). */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final Uri link;
    private final long clickTimestamp;

    PendingDynamicLinkData(Uri link, long clickTimestamp) {
        this.link = link;
        this.clickTimestamp = clickTimestamp;
    }

    public Uri b() {
        return link;
    }

    public long a() {
        return clickTimestamp;
    }
}
