/** Stand-in for Firebase's short dynamic link (stubs/, see README). */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class ShortDynamicLink {
    private final Uri shortLink;

    ShortDynamicLink(Uri shortLink) {
        this.shortLink = shortLink;
    }

    public Uri x() {
        return shortLink;
    }
}
