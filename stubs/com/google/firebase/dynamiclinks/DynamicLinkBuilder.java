/** Stand-in for Firebase's dynamic link builder (stubs/, see README): shortens locally. */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.net.URLEncoder;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

public class DynamicLinkBuilder {
    private Uri link;
    private String domainUriPrefix;
    private b androidParameters;

    DynamicLinkBuilder() {
    }

    public DynamicLinkBuilder d(Uri link) {
        this.link = link;
        return this;
    }

    public DynamicLinkBuilder c(String domainUriPrefix) {
        this.domainUriPrefix = domainUriPrefix;
        return this;
    }

    public DynamicLinkBuilder b(b androidParameters) {
        this.androidParameters = androidParameters;
        return this;
    }

    /** Suffix option 2: short code; any other: longer. */
    public Task<ShortDynamicLink> a(int suffixOption) {
        if (link == null || domainUriPrefix == null) {
            return new Task<>(null, new IllegalArgumentException("A link and a domain URI prefix are required"));
        }
        String longLink = domainUriPrefix + "/?link=" + URLEncoder.encode(link.toString(), UTF_8)
                + (androidParameters == null ? "" : "&apn=" + androidParameters.packageName);
        // Unlike Firebase, which shortens on its servers, the code here is a base-36 name-based
        // UUID of the long link.
        UUID hash = UUID.nameUUIDFromBytes(longLink.getBytes(UTF_8));
        String code = Long.toUnsignedString(hash.getMostSignificantBits(), 36);
        if (suffixOption != 2) {
            code += Long.toUnsignedString(hash.getLeastSignificantBits(), 36);
        }
        return new Task<>(new ShortDynamicLink(Uri.parse(domainUriPrefix + "/" + code)), null);
    }
}
