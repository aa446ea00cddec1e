/*
 * Process-wide singleton that records the Context and GLSurfaceView handed to it. Every lifecycle
 * method has an empty body, so the methods can be called in any order, or repeatedly, with no
 * effect.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * The engine template's hub that hands the activity's lifecycle on to the SDK plug-ins. This app
 * names no plug-in, so it keeps the context and the GL view and each hook has nothing to hand on.
 */
public class SDKWrapper {

    /**
     * Created with the class, so getInstance never returns null.
     */
    private static final SDKWrapper instance = new SDKWrapper();
    private Context context;
    private GLSurfaceView glSurfaceView;

    public static SDKWrapper getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * Replaces any context set by init, so the last of the two calls wins.
     */
    public void setGLSurfaceView(GLSurfaceView view, Context context) {
        this.glSurfaceView = view;
        this.context = context;
    }

    /**
     * None of these hooks needs init or setGLSurfaceView to have run first.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRestart() {
    }

    public void onStop() {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }
}
