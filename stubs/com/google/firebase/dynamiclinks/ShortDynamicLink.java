/** Stand-in for Firebase's short dynamic link (stubs/, see README). */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class ShortDynamicLink {
    private final Uri shortLink;
    private final Uri previewLink;

    ShortDynamicLink(Uri shortLink, Uri previewLink) {
        this.shortLink = shortLink;
        this.previewLink = previewLink;
    }

    public Uri x() {
        return shortLink;
    }

    public Uri e() {
        return previewLink;
    }
}
