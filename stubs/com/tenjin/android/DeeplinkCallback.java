/** Stand-in for Tenjin's deep link callback (stubs/, see README). */
package com.tenjin.android;

import java.util.Map;

public interface DeeplinkCallback {
    void onSuccess(boolean clickedTenjinLink, boolean isFirstSession, Map<String, String> data);
}
