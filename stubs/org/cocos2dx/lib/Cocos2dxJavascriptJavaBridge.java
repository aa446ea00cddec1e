/** Stand-in for the Cocos2d-x JavaScript bridge (stubs/, see README): logs each script line. */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        // Logs the script but never runs it.
        Log.i(TAG, script);
    }
}
