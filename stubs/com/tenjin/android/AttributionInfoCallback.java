/** Stand-in for Tenjin's attribution callback (stubs/, see README). */
package com.tenjin.android;

import java.util.Map;

public interface AttributionInfoCallback {
    void onSuccess(Map<String, String> data);
}
